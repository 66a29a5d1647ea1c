/*
 * Fills a dynamic-limit builder from a ContactlessLimit. It turns on all four limit checks and
 * sets the transaction, CVM-required and floor limits, using fixed fallbacks when a limit is null.
 * It then builds a programId from the limit values plus an application identifier. If the builder
 * or the limit data is null, the builder is returned untouched.
 */
package ru.fenvavo.cardreaderlib.readers.spire.firmware.creator;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ContactlessLimit;
import ru.fenvavo.util.spirelib.firmware.data.contactless.DynamicLimit;

public class DynamicLimitCreator extends BaseLimitCreator{

    public DynamicLimit.Builder addDynamicLimit(final DynamicLimit.Builder configuration, final ApplicationId applicationId, final ContactlessLimit limitsConfiguration, String deviceLanguage) {

        if (configuration == null || limitsConfiguration == null) {
            return configuration;
        }

        getApplicationIdLimit(applicationId, limitsConfiguration, deviceLanguage);

        configuration.performZeroAmountCheck(true);
        configuration.performFloorLimitCheck(true);
        configuration.performCvmRequiredLimitCheck(true);
        configuration.performTransactionLimitCheck(true);

        // Collects the three limit values as text in the order transaction, CVM-required, floor,
        // so the programId changes whenever any of the limits changes.
        String configurationName = "";

        if(limitsConfiguration.getContactlessTransactionLimit() != null) {
            configuration.transactionLimit(Long.valueOf(limitsConfiguration.getContactlessTransactionLimit()));
            configurationName += limitsConfiguration.getContactlessTransactionLimit();
        } else {
            configuration.transactionLimit(10000000L);
            configurationName += 10000000L;
        }

        if(limitsConfiguration.getCvmRequiredLimit() != null) {
            configuration.cvmRequiredLimit(Long.valueOf(limitsConfiguration.getCvmRequiredLimit()));
            configurationName += limitsConfiguration.getCvmRequiredLimit();
        } else {
            configuration.cvmRequiredLimit(100000L);
            configurationName += 100000L;
        }

        if(limitsConfiguration.getContactlessFloorLimit() != null) {
            configuration.floorLimit(Long.valueOf(limitsConfiguration.getContactlessFloorLimit()));
            configurationName += limitsConfiguration.getContactlessFloorLimit();
        } else {
            configuration.floorLimit(100L);
            configurationName += 100L;
        }

        // The suffix is the proprietary extension if present, else the registered provider id,
        // else nothing. With all three limits null, the name starts as 10000000100000100.
        configuration.programId(configurationName + (applicationId.getProprietaryAppIdExtension() != null ? applicationId.getProprietaryAppIdExtension() :
                (applicationId.getRegisteredAppProviderId() != null ? applicationId.getRegisteredAppProviderId() : "")));

        return configuration;
    }

}
