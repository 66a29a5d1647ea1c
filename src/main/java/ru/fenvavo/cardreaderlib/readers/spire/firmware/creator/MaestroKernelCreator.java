/*
 * Fills a contactless kernel builder for Maestro. After the shared baseKernel settings it turns on
 * MasterCard processing, MSD and on-device CVM, leaves dynamic limits off and sets fixed default
 * data object lists. ApplicationId values override the hex defaults for capabilities, version
 * lists, action codes and additional tags. applicationId must not be null, and the builder passed
 * in is modified and returned.
 */
package ru.fenvavo.cardreaderlib.readers.spire.firmware.creator;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;

public class MaestroKernelCreator extends BaseKernelCreator {

    public KernelConfiguration.Builder create(final KernelConfiguration.Builder configuration, final ApplicationId applicationId) {

        final KernelConfiguration.Builder config = baseKernel(configuration);

        config.visaTTQPresent(false);
        config.msdSupported(true);
        config.visaPreProcessingRequired(false);
        config.amexProcessingRrequired(false);
        config.masterCardProcessingRequired(true);
        config.onDeviceCvmSupported(true);
        config.rebootAfterGPO(false);
        config.allowDynamicLimit(false);
        config.defaultTDOL("9F0802");
        config.defaultDDOL("9F37049F47018F019F3201");
        config.defaultUDOL("9F6A04");

        config.terminalCapabilities(applicationId.getTerminalCapabilities() != null ? applicationId.getTerminalCapabilities() : "004008");
        // Derived from the same capabilities source as the line above, so a supplied capability
        // string also replaces this no-CVM default.
        config.terminalCapabilitiesNoCvm(applicationId.getTerminalCapabilities() != null ? capabilitiesNoCvmCreator(applicationId.getTerminalCapabilities()) : "000808");
        config.additionalTerminalCapabilities(applicationId.getAdditionalTerminalCapabilities() != null ? applicationId.getAdditionalTerminalCapabilities() : "6000002001");
        config.emvApplicationVersionList(applicationId.getTerminalAppVersion() != null ? applicationId.getTerminalAppVersion() : "0002");
        config.msdApplicationVersionList(applicationId.getLowestSupportedICCAppVersion() != null ? applicationId.getLowestSupportedICCAppVersion() : "0001");

        config.terminalActionCodeOnline(getTerminalActionCodeOnline(applicationId, "FC509C8800"));
        config.terminalActionCodeDefault(getTerminalActionCodeDefault(applicationId, "FC509C8800"));
        config.terminalActionCodeDenial(getTerminalActionCodeDenial(applicationId, "0000800000"));

        // A non-null TLV from the ApplicationId replaces the whole default additional-tags string
        // rather than merging with it.
        config.additionalTags(applicationId.getTlv() != null ? applicationId.getTlv() : "9F1D0844F0800000000000");

        return config;
    }

}
