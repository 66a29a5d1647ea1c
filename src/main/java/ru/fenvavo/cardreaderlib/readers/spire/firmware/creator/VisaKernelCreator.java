/*
 * Fills a contactless kernel builder for Visa. After baseKernel it turns on TTQ, Visa
 * pre-processing, reboot after GPO and dynamic limits, and turns off MSD and on-device CVM. It
 * uses a shorter default DDOL than the other creators. Capabilities, version lists and action
 * codes follow the same override-or-default rule as elsewhere. Unlike the MasterCard and Maestro
 * creators it sets no additional tags, and it sets terminal transaction qualifiers instead.
 * applicationId must not be null.
 */
package ru.fenvavo.cardreaderlib.readers.spire.firmware.creator;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;

public class VisaKernelCreator extends BaseKernelCreator {

    public KernelConfiguration.Builder create(final KernelConfiguration.Builder configuration, final ApplicationId applicationId) {

        final KernelConfiguration.Builder config = baseKernel(configuration);

        config.visaTTQPresent(true);
        config.visaPreProcessingRequired(true);
        config.amexProcessingRrequired(false);
        config.masterCardProcessingRequired(false);
        config.rebootAfterGPO(true);
        config.msdSupported(false);
        config.onDeviceCvmSupported(false);
        config.allowDynamicLimit(true);
        config.defaultTDOL("9F0802");
        config.defaultDDOL("9F37049F4701");
        config.defaultUDOL("9F6A04");
        // The refund qualifier is fixed and is never taken from the ApplicationId.
        config.terminalTransactionQualifierRefund("36A04000");

        config.terminalCapabilities(applicationId.getTerminalCapabilities() != null ? applicationId.getTerminalCapabilities() : "004008");
        config.terminalCapabilitiesNoCvm(applicationId.getTerminalCapabilities() != null ? capabilitiesNoCvmCreator(applicationId.getTerminalCapabilities()) : "000808");
        config.additionalTerminalCapabilities(applicationId.getAdditionalTerminalCapabilities() != null ? applicationId.getAdditionalTerminalCapabilities() : "6000002001");
        config.emvApplicationVersionList(applicationId.getTerminalAppVersion() != null ? applicationId.getTerminalAppVersion() : "0002");
        config.msdApplicationVersionList(applicationId.getLowestSupportedICCAppVersion() != null ? applicationId.getLowestSupportedICCAppVersion() : "0001");

        config.terminalActionCodeOnline(getTerminalActionCodeOnline(applicationId, "FC509C8800"));
        config.terminalActionCodeDefault(getTerminalActionCodeDefault(applicationId, "FC509C8800"));
        config.terminalActionCodeDenial(getTerminalActionCodeDenial(applicationId, "0000800000"));

        // Both the qualifiers object and its terminal qualifier must be non-null for the
        // ApplicationId value to be used; otherwise the fixed default 35004000 applies.
        if(applicationId.getTransactionQualifiers() != null && applicationId.getTransactionQualifiers().getTerminalTransactionQualifier() != null ){
            config.terminalTransactionQualifier(applicationId.getTransactionQualifiers().getTerminalTransactionQualifier());
        } else {
            config.terminalTransactionQualifier("35004000");
        }

        return config;
    }

}
