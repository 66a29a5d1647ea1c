/*
 * Fills a contactless kernel configuration builder for Amex. It applies the shared baseKernel
 * settings first, then turns on Amex processing, MSD and dynamic limits and sets the ExpressPay
 * values. Terminal capabilities, version lists and action codes come from the ApplicationId when
 * present, with fixed hex defaults otherwise. applicationId must not be null, and the builder
 * passed in is the one modified and returned.
 */
package ru.fenvavo.cardreaderlib.readers.spire.firmware.creator;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;

public class AmexKernelCreator extends BaseKernelCreator {

    public KernelConfiguration.Builder create(final KernelConfiguration.Builder configuration, final ApplicationId applicationId) {

        final KernelConfiguration.Builder config = baseKernel(configuration);

        config.visaTTQPresent(false);
        config.visaPreProcessingRequired(false);
        config.amexProcessingRrequired(true);
        config.masterCardProcessingRequired(false);
        config.rebootAfterGPO(false);
        config.msdSupported(true);
        config.allowDynamicLimit(true);
        config.onDeviceCvmSupported(false);
        config.defaultTDOL("9F0802");
        config.defaultDDOL("9F37049F47018F019F3201");
        config.defaultUDOL("9F6A04");

        config.expressPayTerminalCapabilities("C8");
        config.expressPayRandomNumberScope("3C");
        config.expressPayTerminalTransactionCapabilities("D6F0C0E3");

        config.terminalCapabilities(applicationId.getTerminalCapabilities() != null ? applicationId.getTerminalCapabilities() : "60F0C8");
        // The no-CVM capabilities are derived from the same ApplicationId capabilities, so
        // supplying capabilities also changes this value. The default pair 60F0C8 and 6008C8
        // differs only in the third and fourth characters, the ones capabilitiesNoCvmCreator
        // rewrites.
        config.terminalCapabilitiesNoCvm(applicationId.getTerminalCapabilities() != null ? capabilitiesNoCvmCreator(applicationId.getTerminalCapabilities()) : "6008C8");
        config.additionalTerminalCapabilities(applicationId.getAdditionalTerminalCapabilities() != null ? applicationId.getAdditionalTerminalCapabilities() : "6000000000");
        config.emvApplicationVersionList(applicationId.getTerminalAppVersion() != null ? applicationId.getTerminalAppVersion() : "0002");
        config.msdApplicationVersionList(applicationId.getLowestSupportedICCAppVersion() != null ? applicationId.getLowestSupportedICCAppVersion() : "0001");

        config.terminalActionCodeOnline(getTerminalActionCodeOnline(applicationId, "C400000000"));
        config.terminalActionCodeDefault(getTerminalActionCodeDefault(applicationId, "C400000030"));
        config.terminalActionCodeDenial(getTerminalActionCodeDenial(applicationId, "0000000010"));

        return config;
    }

}
