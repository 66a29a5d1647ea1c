/*
 * Drives the PayWave and QuickPass contactless managers through the common ContactlessManager
 * type. The steps are parameter loading, AID lists, application selection against a tapped card,
 * then preCvm, complete and CVM parsing. tap hands PiccApi a card made of an AID under EMV tag 4F
 * and CVM results under tag 9F34, and remove takes it away at the end. A second test checks two
 * things: the converter from external EMV parameters copies only fields that were set, and the TPM
 * capabilities builder produces the expected hex output.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vanstone.l2.COMMON_PPSE_STATUS;
import com.vanstone.l2.COMMON_TERMINAL_PARAM;
import com.vanstone.l2.PAYWAVE_TERM_PARAM;
import com.vanstone.l2.PayWave;
import com.vanstone.trans.api.PiccApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvm;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessManager;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.EmvParamExternalToCommonParamsConverter;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.mir.TpmCapabilities;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.paywave.ContactlessPaywaveManager;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.quickpass.ContactlessQuickpassManager;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.data.AppIdType;
import ru.fenvavo.aisino_common.data.ApplicationId;
import ru.fenvavo.aisino_common.data.Outcome;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

@RunWith(RobolectricTestRunner.class)
public class ContactlessManagersTest {

    /**
     * Builds the card as a map from tag to hex value and passes it along with a fixed four-byte
     * value.
     */
    private static void tap(String aid, String cvm) {
        Map<String, String> card = new HashMap<>();
        card.put("4F", aid);
        card.put("9F34", cvm);
        PiccApi.tap(new byte[]{1, 2, 3, 4}, card);
    }

    /**
     * Runs one transaction past selection. preCvm must return 0 and set its second output array to
     * 1, then complete must return 0 and fill the CVM slot that parseCvm maps to a ContactlessCvm.
     * Each int[1] is an output slot the manager writes to; the slots the test ignores are fresh
     * arrays.
     */
    private static ContactlessCvm run(ContactlessManager manager) {
        int[] arqc = new int[1];
        assertEquals(0, manager.preCvm(new int[1], arqc, new int[1], new int[1], new Outcome()));
        assertEquals(1, arqc[0]);
        int[] cvm = new int[1];
        assertEquals(0, manager.complete(new int[1], cvm, new int[1], new int[1], new Outcome()));
        return manager.parseCvm(cvm);
    }

    @Test
    public void payWaveAndQuickPassSetParametersRunAndParseCvm() {
        ContactlessManager paywave = new ContactlessPaywaveManager();
        ContactlessManager quickpass = new ContactlessQuickpassManager();
        EmvParamDataExternal params = new EmvParamDataExternal();
        params.setPaywave_ttq("3620C000");
        params.setTransCurrCode("643");
        paywave.addEmvParams(params);
        PAYWAVE_TERM_PARAM param = new PAYWAVE_TERM_PARAM();
        // Reads back what addEmvParams stored. The TTQ hex is stored as its bytes unchanged, while
        // the three-digit currency code 643 is left-padded to 0643 and becomes two bytes.
        PayWave.PayWave_GetParam_Api(param);
        assertArrayEquals(ByteUtils.hexStringToBytes("3620C000"), param.TTQ);
        assertArrayEquals(ByteUtils.hexStringToBytes("0643"), param.Common.TransCurrCode);

        // AIDs are cleared first so each manager holds only the one added next. ApplicationId
        // takes the two parts separately, and "A000000003" plus "1010" form the "A0000000031010"
        // the card reports below.
        paywave.clearAids();
        quickpass.clearAids();
        paywave.addAid(new ApplicationId("A000000003", "1010", null, null, null, null, null, null, null, null, AppIdType.PAYWAVE, null));
        quickpass.addAid(new ApplicationId("A000000333", "010101", null, null, null, null, null, null, null, null, AppIdType.QUICKPASS, null));

        tap("A0000000031010", "1E0000");
        // Selection goes by the card's AID: the PayWave manager accepts its own AID with 0, and
        // QuickPass returns -1 for it.
        assertEquals(0, paywave.checkApplication(new COMMON_PPSE_STATUS(), false, 0));
        assertEquals(-1, quickpass.checkApplication(new COMMON_PPSE_STATUS(), false, 0));
        // With CVM result 1E0000 the PayWave run parses to Signature; with 1F0000 below, QuickPass
        // parses to NoCvm.
        assertEquals(ContactlessCvm.Signature, run(paywave));

        tap("A000000333010101", "1F0000");
        assertEquals(0, quickpass.checkApplication(new COMMON_PPSE_STATUS(), false, 0));
        assertEquals(ContactlessCvm.NoCvm, run(quickpass));
        // QuickPass is expected to answer sendIssuerResults with -9, and a CVM code of 7 that
        // neither case above produces maps to Na.
        assertEquals(-9, quickpass.sendIssuerResults(1, 0, 0, new int[1]));
        assertEquals(ContactlessCvm.Na, quickpass.parseCvm(new int[]{7}));
        // Clears the tapped card from the static PiccApi state set by tap.
        PiccApi.remove();
    }

    @Test
    public void converterWritesOnlySetValuesAndTpmCapabilitiesPackFlags() {
        EmvParamDataExternal external = new EmvParamDataExternal();
        external.setCountryCode("643");
        external.setTerminalType(0x22);
        COMMON_TERMINAL_PARAM target = new COMMON_TERMINAL_PARAM();
        // MerchId is set beforehand so the test can show that forward leaves a field alone when
        // the external object has no value for it.
        target.MerchId[0] = 'X';
        new EmvParamExternalToCommonParamsConverter().forward(external, target);
        // Country code 643 is padded to 0643 and packed into two bytes, the same way as the
        // currency code in the first test.
        assertArrayEquals(new byte[]{0x06, 0x43}, target.CountryCode);
        assertEquals(0x22, target.TerminalType);
        assertEquals('X', target.MerchId[0]);

        // A builder with no flags set still gives a non-zero value, and setting onlinePinAllowed
        // and unableToGoOnline changes it. Both results compare as upper-case hex strings.
        assertEquals("6A00", new TpmCapabilities.Builder().build().getHexString());
        assertEquals("EA80", new TpmCapabilities.Builder().onlinePinAllowed(true).unableToGoOnline(true).build().getHexString());
    }
}
