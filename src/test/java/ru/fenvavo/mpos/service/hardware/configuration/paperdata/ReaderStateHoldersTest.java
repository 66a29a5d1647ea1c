/*
 * Writes reader identity, firmware information, configuration data, a public key list and a
 * terminal key through the holder singletons, calls ReaderStateHolders.start again as a service
 * restart would, and checks that each value is read back. It then clears them and checks they stay
 * gone after another start. start is called with the application context before any holder is
 * touched.
 */
package ru.fenvavo.mpos.service.hardware.configuration.paperdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.md5;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.mpos.service.data.CurrentFirmwareHolder;
import ru.fenvavo.mpos.service.data.CurrentReaderHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.UpdateFirmwareStatus;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ConfigurationHolder;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.PublicKeyHolder;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ReaderStateHolders;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.TerminalKeysHolder;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TypeUploadFirmwareConv;

@RunWith(RobolectricTestRunner.class)
public class ReaderStateHoldersTest {

    @Test
    public void theReadersStateIsReadBackAfterARestartUntilCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReaderStateHolders.start(context);
        CurrentReaderHolder.getInstance().setCardReaderType("AISINO_A90");
        CurrentReaderHolder.getInstance().setReaderId("A90-1");
        CurrentFirmwareHolder.getInstance().setCurrentFirmwareInformation("A90-1", UpdateFirmwareStatus.UNKNOWN, "http://127.0.0.1/fw");
        // Reader type, id and firmware version are recorded together; the version "1.2" is read
        // back through getConfigurationDB.
        ConfigurationHolder.getInstance().setReaderInformation("AISINO_A90", "A90-1", "1.2");
        ConfigurationHolder.getInstance().setConfigurationData("c0ffee", TypeUploadFirmwareConv.TERMINAL_CONFIG);
        List<PublicKey> keys = Arrays.asList(new PublicKey("A000000003", "92", "C696", "03"), new PublicKey("A000000004", "EF", "A191", "03"));
        PublicKeyHolder.getInstance().setInformationReader("AISINO_A90", "A90-1");
        PublicKeyHolder.getInstance().setPublicKeyList(keys);
        // The list is set under reader AISINO_A90 / A90-1 and then saved explicitly; the assertion
        // after the restart reads it back.
        PublicKeyHolder.getInstance().savePublicKeyDB();
        // Saved under the key type plus reader type and id; it is loaded back with the same triple
        // after the restart.
        TerminalKeysHolder.getInstance().saveTerminalKeysDB(KeyType.TPK, "0011", "AISINO_A90", "A90-1");

        ReaderStateHolders.start(context);
        assertEquals("c0ffee", ConfigurationHolder.getInstance().getConfigurationData().getConfig(TypeUploadFirmwareConv.TERMINAL_CONFIG));
        assertEquals("1.2", ConfigurationHolder.getInstance().getConfigurationDB().getFirmwareVersion());
        assertEquals(keys, PublicKeyHolder.getInstance().getPublicKeyList());
        TerminalKeysHolder.getInstance().loadTerminalKeysDB(KeyType.TPK, "AISINO_A90", "A90-1");
        // What comes back is the MD5 of the saved value "0011", not "0011" itself.
        assertEquals(md5("0011"), TerminalKeysHolder.getInstance().getTerminalKeyHash(KeyType.TPK));
        assertEquals("A90-1", CurrentReaderHolder.getInstance().getReaderId());
        assertEquals("http://127.0.0.1/fw", CurrentFirmwareHolder.getInstance().getCurrentFirmwareInformation().getUrl());

        ConfigurationHolder.getInstance().clear();
        PublicKeyHolder.getInstance().clear();
        TerminalKeysHolder.getInstance().clear();
        // After the three clears a fresh start must find no configuration, no key list and no key
        // record.
        ReaderStateHolders.start(context);
        assertNull(ConfigurationHolder.getInstance().getConfigurationData());
        assertNull(PublicKeyHolder.getInstance().getPublicKeyList());
        // With the record cleared, comparing "0011" against the TPK record reports no match.
        assertFalse(TerminalKeysHolder.isEqualsTerminalKeysData("0011", KeyType.TPK));
        TerminalKeysHolder.getInstance().loadTerminalKeysDB(KeyType.TPK, "AISINO_A90", "A90-1");
        assertNull(TerminalKeysHolder.getInstance().getTerminalKeyHash(KeyType.TPK));
        // Reader type has its own clear, apart from the three above; only after it and another
        // start is getCardReaderType null.
        CurrentReaderHolder.getInstance().clearCardReaderType();
        ReaderStateHolders.start(context);
        assertNull(CurrentReaderHolder.getInstance().getCardReaderType());
    }
}
