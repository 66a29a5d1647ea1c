/*
 * Runs the contactless reader with two kernels, payWave and QuickPass. initParams loads both
 * kernels. readCard picks the first kernel whose application the card answers and takes it as far
 * as its CVM, and complete and getTlv then go through that same kernel. The chosen kernel and the
 * CVM are state shared by these calls until clean().
 */
package ru.fenvavo.aisino_a90lib.helper.contactless;

import com.vanstone.l2.COMMON_PPSE_STATUS;
import com.vanstone.l2.Common;
import com.vanstone.l2.EMV_CAPK;
import com.vanstone.trans.api.PiccApi;

import java.util.Arrays;

import ru.fenvavo.aisino_a90lib.commands.data.CompleteTransactionCommandData;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvm;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessManager;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.PublicKeyToCapkConverter;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.paywave.ContactlessPaywaveManager;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.quickpass.ContactlessQuickpassManager;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.data.ApplicationId;
import ru.fenvavo.aisino_common.data.AppIdType;
import ru.fenvavo.aisino_common.data.Outcome;
import ru.fenvavo.aisino_common.data.PublicKey;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

/**
 * The contactless reader and its kernels: the kernel whose application the tapped card selects
 * reads it, and keeps the transaction until clean().
 */
public class ContactlessHelper {
    private final ContactlessManager paywaveManager = new ContactlessPaywaveManager();
    private final ContactlessManager quickpassManager = new ContactlessQuickpassManager();
    /**
     * volatile so that a kernel chosen in readCard is seen by threads that later call complete,
     * getTlv or clean.
     */
    private volatile ContactlessManager selectedManager;
    /**
     * Apart from clean(), this is set only when readCard's complete step returns 0; a failed read
     * leaves the earlier value.
     */
    private volatile ContactlessCvm cvm = ContactlessCvm.Na;

    public int open(boolean pinpadPresent) {
        return PiccApi.PiccOpen_Api();
    }

    public int close(boolean pinpadPresent) {
        return PiccApi.PiccClose_Api();
    }

    /**
     * Mode 109 finds any card (Mifare too), mode 0 only an EMV card; 0 when found.
     */
    public int detect(int mode, byte[] cardType, byte[] serialNo, boolean pinpadPresent) {
        return PiccApi.PiccDetect_Api(mode, cardType, serialNo);
    }

    public void clean() {
        selectedManager = null;
        cvm = ContactlessCvm.Na;
    }

    /**
     * Each kernel is initialised before it gets the settings, payWave first.
     */
    public void initParams(EmvParamDataExternal emvParam) {
        for (ContactlessManager manager : new ContactlessManager[]{paywaveManager, quickpassManager}) {
            manager.staticInit();
            manager.addEmvParams(emvParam);
        }
    }

    public int cardPreProcess(byte[] amount, byte[] processType, boolean errorHandle) {
        int result = paywaveManager.cardPreProcess(amount, processType, errorHandle);
        int quickpassResult = quickpassManager.cardPreProcess(amount, processType, errorHandle);
        // Both kernels always run; payWave's code wins when it is non-zero, so 3 and -1 give 3,
        // while 0 and -1 give -1.
        return result != 0 ? result : quickpassResult;
    }

    public int addAid(ApplicationId applicationId) {
        // Only QUICKPASS applications go to QuickPass; any other type, null included, goes to
        // payWave.
        return (applicationId.getAppIdType() == AppIdType.QUICKPASS ? quickpassManager : paywaveManager).addAid(applicationId);
    }

    /**
     * Loads a CA public key into both kernels; 0, or the first refusal.
     */
    public int addPublicKey(PublicKey publicKey) {
        EMV_CAPK capk = new PublicKeyToCapkConverter().forward(publicKey);
        int result = paywaveManager.addPublicKey(capk);
        int quickpassResult = quickpassManager.addPublicKey(capk);
        return result != 0 ? result : quickpassResult;
    }

    /**
     * Selects the kernel, reads the card and runs its cardholder verification; 0 on success.
     */
    public int readCard() {
        // Cleared first so that a card neither kernel accepts leaves no kernel from an earlier
        // read selected.
        selectedManager = null;
        for (ContactlessManager manager : new ContactlessManager[]{paywaveManager, quickpassManager}) {
            // payWave is tried first; the first checkApplication call that returns 0 picks the
            // kernel.
            if (manager.checkApplication(new COMMON_PPSE_STATUS(), false, 0) == 0) {
                selectedManager = manager;
                break;
            }
        }
        if (selectedManager == null) {
            return -1;
        }
        // Fresh scratch arrays and Outcome objects are passed; only cvmCode, filled by complete,
        // is read afterwards.
        int result = selectedManager.preCvm(new int[1], new int[1], new int[1], new int[1], new Outcome());
        if (result != 0) {
            return result;
        }
        int[] cvmCode = new int[1];
        result = selectedManager.complete(new int[1], cvmCode, new int[1], new int[1], new Outcome());
        if (result == 0) {
            cvm = selectedManager.parseCvm(cvmCode);
        }
        return result;
    }

    public ContactlessCvm getCvm() {
        return cvm;
    }

    /**
     * Hands the host's decision (0 approved), authorisation code (89), issuer authentication data
     * (91) and issuer scripts (71, 72) to the kernel that read the card.
     */
    public int complete(CompleteTransactionCommandData data, int emvResult) {
        // -1, as in readCard, means no kernel has read a card.
        if (selectedManager == null) {
            return -1;
        }
        // The authorisation code's characters become hex before tag 89 wraps them, so "12" gives
        // "3132"; tag 91 wraps the issuer data hex, and the script hex is appended as given.
        byte[] issuerData = ByteUtils.hexStringToBytes(TagUtils.buildTLVForTag("89", ByteUtils.bytesToHexString(ByteUtils.stringToBytes(data.getAuthCode())))
                + TagUtils.buildTLVForTag("91", data.getiAuthData()) + data.getScript());
        Common.Common_SetTLVList_Api(issuerData, issuerData.length);
        // Script length is in bytes: 40 hex characters give 20.
        return selectedManager.sendIssuerResults(emvResult, data.getScript().length() / 2, 0, new int[1]);
    }

    public String getTlv(String tag) {
        byte[] value = new byte[256];
        // The hex tag is parsed as a number, so "9F26" gives 0x9F26; a negative length from the
        // kernel yields null.
        int length = Common.Common_GetTLV_Api(Integer.parseInt(tag, 16), value);
        if (length < 0) {
            return null;
        }
        String hex = ByteUtils.bytesToHexString(Arrays.copyOf(value, length));
        // After a read the chosen kernel may reformat the value; otherwise the raw hex is
        // returned.
        return selectedManager == null ? hex : selectedManager.formatTag(tag, hex);
    }
}
