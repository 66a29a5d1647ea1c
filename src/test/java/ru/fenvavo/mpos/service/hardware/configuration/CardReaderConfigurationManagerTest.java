/*
 * Drives CardReaderConfigurationManager through three configuration runs on one activated reader
 * and checks the outcome each run reports. The test class is its own callback handler: each
 * callback pushes a tagged string onto a blocking queue, and configure() waits up to ten seconds
 * for one, so a run that reports nothing yields null. Between runs the master key in the PED is
 * switched, which shows that keys already recorded are skipped and not loaded again. tearDown puts
 * MASTER back before disconnecting the reader.
 */
package ru.fenvavo.mpos.service.hardware.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.*;

import com.google.gson.Gson;
import com.vanstone.l2.COMMON_PPSE_STATUS;
import com.vanstone.l2.qUICS;
import com.vanstone.trans.api.PedApi;
import com.vanstone.trans.api.PiccApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.readers.aisino.ReaderRecorder;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;
import ru.fenvavo.mpos.service.hardware.configuration.data.ApplicationIdsData;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;
import ru.fenvavo.mpos.service.hardware.configuration.data.KeyData;
import ru.fenvavo.mpos.service.hardware.configuration.data.PublicKeysData;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ConfigurationHolder;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.PublicKeyHolder;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ReaderStateHolders;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.TerminalKeysHolder;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

@RunWith(RobolectricTestRunner.class)
public class CardReaderConfigurationManagerTest implements CardReaderConfigurationInternalHandler {
    /**
     * Outcomes in arrival order; a blocking queue lets callbacks fired on another thread hand
     * their result to the test thread polling in configure().
     */
    private final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
    private CardReader reader;

    public void onSuccess() { outcomes.add("success"); }
    /**
     * The prefix tells the callbacks apart: "exception:" carries the final description and
     * "error:" the bare code, which is what the last assertion compares ("error:6").
     */
    public void onSuccessException(ErrorHandler exception) { outcomes.add("exception:" + exception.getFinalDescription()); }
    public void onError(ErrorHandler error) { outcomes.add("error:" + error.getCode()); }

    @After
    public void tearDown() {
        // Restores MASTER so PED state after this test does not depend on the master key it
        // switched to in the middle.
        loadMaster(MASTER);
        reader.disconnect();
    }

    private static ApplicationIdentifier aid(String rid, String pix) {
        // Builds the identifier through Gson using the "@"-prefixed JSON names, with TAV fixed at
        // "0096"; aid("A000000003", "1010") gives RID A000000003 and PIX 1010.
        return new Gson().fromJson("{\"@RID\":\"" + rid + "\",\"@PIX\":\"" + pix + "\",\"@TAV\":\"0096\"}", ApplicationIdentifier.class);
    }

    private static ConfigurationData data(Map<KeyType, KeyData> keys) {
        // Every run sends the same two AID lists and the same two public keys; only the key map
        // changes. The second list holds A000000333 / 010101, the AID the tap below advertises.
        return new ConfigurationData("AISINO_A90", "A90-1", true,
                new ApplicationIdsData(Arrays.asList(aid("A000000003", "1010"), aid("A000000004", "1010")),
                        Arrays.asList(aid("A000000003", "1010"), aid("A000000333", "010101"))),
                new PublicKeysData(Arrays.asList(publicKey("A000000003", "92"), publicKey("A000000004", "EF"))), keys, null);
    }

    private String configure(ConfigurationData data) throws Exception {
        new CardReaderConfigurationManager().configure(new CardReaderConv(reader), data, this);
        // poll returns null after ten seconds without a callback, so a silent run fails the
        // assertEquals instead of hanging the test.
        return outcomes.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void configuresTheA90ThenSkipsWhatItHasAndStopsAtARefusedKey() throws Exception {
        loadMaster(MASTER);
        // Paper keeps one book for the whole test JVM: start from a reader with nothing saved.
        ReaderStateHolders.start(RuntimeEnvironment.getApplication());
        ConfigurationHolder.getInstance().clear();
        PublicKeyHolder.getInstance().clear();
        TerminalKeysHolder.getInstance().clear();
        // Started again after the clears, as a service restart would be, so the first run meets a
        // reader with nothing recorded.
        ReaderStateHolders.start(RuntimeEnvironment.getApplication());
        reader = new ManagerStateReader(RuntimeEnvironment.getApplication(), new ReaderRecorder())
                .activateReader(ReaderType.AISINO_A90, new TerminalConfig());
        Map<KeyType, KeyData> keys = new EnumMap<>(KeyType.class);
        // Each KeyData carries the key encrypted under MASTER plus the check value of the clear
        // key, so the PED can only accept it while MASTER is loaded.
        keys.put(KeyType.TPK, new KeyData(KeyType.TPK, underMaster(PIN_KEY), kcv(PIN_KEY)));
        keys.put(KeyType.TMAK, new KeyData(KeyType.TMAK, underMaster(MAC_KEY), kcv(MAC_KEY)));

        assertEquals("success", configure(data(keys)));
        byte[] checkValue = new byte[3];
        // Reads the 3-byte check value of work key slot 2; equality with MAC_KEY's KCV shows the
        // TMAK reached that slot.
        PedApi.PEDKcv_Api(PedApi.KEY_WORK, 2, checkValue);
        assertEquals(kcv(MAC_KEY), ByteUtils.bytesToHexString(checkValue));
        // The holder keeps an MD5 of the encrypted key string, not the key; this record is what
        // lets the second run skip the keys.
        assertEquals(md5(underMaster(PIN_KEY)), TerminalKeysHolder.getInstance().getTerminalKeyHash(KeyType.TPK));
        PiccApi.tap(new byte[]{1, 2, 3, 4}, Collections.singletonMap("4F", "A000000333010101"));
        // A return of 0 from application selection on a card advertising A000000333010101 shows
        // the contactless AID list reached the kernel.
        assertEquals(0, qUICS.SelectApp_Api(new COMMON_PPSE_STATUS(), 0));
        PiccApi.remove();

        // Under another master key the PED would refuse the keys again: the second run must skip them.
        loadMaster(PIN_KEY);
        assertEquals("success", configure(data(keys)));
        // The recorded public keys still equal the requested list after the second run.
        assertTrue(PublicKeyHolder.isEqualsList());

        loadMaster(MASTER);
        // TDK paired with PIN_KEY's check value rather than DATA_KEY's, so the new key cannot be
        // verified and the run ends with error code 6.
        keys.put(KeyType.TDK, new KeyData(KeyType.TDK, underMaster(DATA_KEY), kcv(PIN_KEY)));
        assertEquals("error:6", configure(data(keys)));
    }
}
