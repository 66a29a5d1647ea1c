/*
 * Checks that the Spire firmware creators fill kernel configurations and dynamic limits from an
 * ApplicationId. Scheme defaults are used for values the AID leaves unset. Each creator fills a
 * Builder passed in, and build() gives the map the assertions read by key.
 */
package ru.fenvavo.cardreaderlib.readers.spire.firmware.creator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ContactlessLimit;
import ru.fenvavo.cardreaderlib.data.TacsComponents;
import ru.fenvavo.cardreaderlib.data.TransactionQualifiers;
import ru.fenvavo.util.spirelib.firmware.data.contactless.DynamicLimit;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;

@RunWith(RobolectricTestRunner.class)
public class SpireCreatorsTest {

    @Test
    public void visaKernelTakesTheApplicationsCapabilitiesTacsAndTtq() {
        ApplicationId aid = new ApplicationId("A000000003", "1010");
        // The no-CVM capability is derived from this value, with F8 in byte 2 cut to 08 to give
        // E008C8.
        aid.setTerminalCapabilities("E0F8C8");
        // Default and denial codes come from the TACs; the online code is null here, so the
        // default FC509C8800 is expected.
        aid.setTacsComponents(new TacsComponents("DC4000A800", "0010000000", null));
        aid.setTransactionQualifiers(new TransactionQualifiers("36004000"));
        KernelConfiguration config = new VisaKernelCreator().create(new KernelConfiguration.Builder(), aid).build();

        assertEquals("E0F8C8", config.get("terminalCapabilities"));
        assertEquals("E008C8", config.get("terminalCapabilitiesNoCvm"));
        assertEquals("DC4000A800", config.get("terminalActionCodeDefault"));
        assertEquals("0010000000", config.get("terminalActionCodeDenial"));
        assertEquals("FC509C8800", config.get("terminalActionCodeOnline"));
        assertEquals("36004000", config.get("terminalTransactionQualifier"));
        assertEquals(true, config.get("visaTTQPresent"));
        assertEquals(true, config.get("performZeroAmountCheck"));
    }

    @Test
    public void otherKernelsFallBackToTheirSchemeDefaults() {
        // The AID sets only its RID and suffix, so each kernel shows its own defaults.
        ApplicationId aid = new ApplicationId("A000000004", "1010");
        KernelConfiguration amex = new AmexKernelCreator().create(new KernelConfiguration.Builder(), aid).build();
        KernelConfiguration masterCard = new MasterCardKernelCreator().create(new KernelConfiguration.Builder(), aid).build();
        KernelConfiguration maestro = new MaestroKernelCreator().create(new KernelConfiguration.Builder(), aid).build();

        assertEquals("6008C8", amex.get("terminalCapabilitiesNoCvm"));
        assertEquals(true, amex.get("amexProcessingRrequired"));
        // additionalTags is ready TLV: tag 9F1D, length 08, then 8 value bytes.
        assertEquals("9F1D0864F0000000000000", masterCard.get("additionalTags"));
        assertEquals(true, masterCard.get("masterCardProcessingRequired"));
        assertEquals("0000800000", maestro.get("terminalActionCodeDenial"));
        assertEquals("9F1D0844F0800000000000", maestro.get("additionalTags"));
    }

    @Test
    public void dynamicLimitNamesItsProgramByTheLimitsAndTheApplication() {
        DynamicLimit limit = new DynamicLimitCreator().addDynamicLimit(new DynamicLimit.Builder(),
                new ApplicationId("A000000003", "1010"), new ContactlessLimit("500000", null, "0"), "ru").build();
        assertEquals(500000L, limit.get("transactionLimit"));
        assertEquals(100000L, limit.get("cvmRequiredLimit"));
        assertEquals(0L, limit.get("floorLimit"));
        assertEquals("5000001000000" + "1010", limit.get("programId"));

        DynamicLimit byRid = new DynamicLimitCreator().addDynamicLimit(new DynamicLimit.Builder(),
                new ApplicationId("A000000003", null), new ContactlessLimit(null, null, null), "ru").build();
        assertEquals("10000000100000100A000000003", byRid.get("programId"));
    }
}
