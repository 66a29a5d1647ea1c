/*
 * Shared helpers for the brand-specific kernel creators. baseKernel writes the settings common to
 * every kernel onto a builder and returns that same builder. The action-code getters choose
 * between ApplicationId overrides and caller defaults, build9f1d wraps a 9F1D value as TLV, and
 * capabilitiesNoCvmCreator rewrites a capabilities string. The class keeps no state, so its
 * methods may be called in any order.
 */
package ru.fenvavo.cardreaderlib.readers.spire.firmware.creator;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.util.StringUtil;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class BaseKernelCreator {

    public KernelConfiguration.Builder baseKernel(KernelConfiguration.Builder configuration) {
        configuration.priorityIndicator("0");

        configuration.performStatusCheck(false);
        configuration.allowStatusCheck(false);
        configuration.performZeroAmountCheck(true);
        configuration.allowZeroAmount(false);
        configuration.onlineCryptogramOnZeroAmount(false);
        configuration.performFloorLimitCheck(true);
        configuration.performTransactionLimitCheck(true);
        configuration.performCvmRequiredLimitCheck(true);
        configuration.emvSupported(true);
        configuration.allowPartialMatch(true);
        configuration.noCardholderConfirmation(false);
        configuration.allowLOA(false);
        return configuration;
    }

    /**
     * Returns defaultValue unless the ApplicationId has TAC components with a non-null online
     * code. The default and denial getters below follow the same rule for their own codes.
     */
    String getTerminalActionCodeOnline(ApplicationId applicationId, String defaultValue) {
        String tacOnline = defaultValue;

        if (isValidTagsComponent(applicationId) && applicationId.getTacsComponents().getTacOnline() != null) {
            tacOnline = applicationId.getTacsComponents().getTacOnline();
        }

        return tacOnline;
    }

    String getTerminalActionCodeDefault(ApplicationId applicationId, String defaultValue) {
        String tacDefault = defaultValue;

        if (isValidTagsComponent(applicationId) && applicationId.getTacsComponents().getTacDefault() != null) {
            tacDefault = applicationId.getTacsComponents().getTacDefault();
        }

        return tacDefault;
    }

    String getTerminalActionCodeDenial(ApplicationId applicationId, String defaultValue) {
        String tacDenial = defaultValue;

        if (isValidTagsComponent(applicationId) && applicationId.getTacsComponents().getTacDenial() != null) {
            tacDenial = applicationId.getTacsComponents().getTacDenial();
        }

        return tacDenial;
    }

    private boolean isValidTagsComponent(ApplicationId applicationId) {
        return applicationId.getTacsComponents() != null;
    }

    String build9f1d(String defaultValue, String rawValue){
        String value = null;

        try {
            // Takes the 9F1D value out of the uppercased default TLV string. A parse failure,
            // including one from a null defaultValue, is printed and leaves value null.
            value = TagUtils.parseWithUniqueTags(defaultValue.toUpperCase()).get("9F1D");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-null rawValue replaces the parsed value, so it is used even when parsing failed.
        if(rawValue != null){
            value = rawValue;
        }

        if(value != null) {
            try {
                Map<String, String> tlvMap = new HashMap<>();
                tlvMap.put("9F1D", value);
                // Re-encodes the chosen value as a single 9F1D TLV. If neither source gave a
                // value, or encoding throws, the method returns null.
                value = TagUtils.buildTLV(tlvMap);
            } catch (Exception e) {
                value = null;
                e.printStackTrace();
            }
        }

        return value;
    }

    public String capabilitiesNoCvmCreator(String source){
        // Sets the character at position 2 to '0' and the one at position 3 to '8', keeping all
        // other characters.
        String resultCapabilities = StringUtil.changeCharInPosition(2, '0', source);
        resultCapabilities = StringUtil.changeCharInPosition(3, '8', resultCapabilities);
        return resultCapabilities;
    }
}
