/*
 * Kernel settings sit in a name-to-value map filled by the nested Builder, with one setter per
 * setting that stores its argument under the setter's own name. build copies that map into a new
 * instance, so a built configuration is not affected by later builder calls. Readers then call get
 * with the same name. Only settings that were actually set are present, so get returns null both
 * for an unset setting and for a name no setter uses.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration of one contactless kernel of a Spire reader: each setting by its builder name.
 */
public class KernelConfiguration {
    /**
     * The map passed in by build, which is its own copy; no method here changes it after
     * construction.
     */
    private final Map<String, Object> settings;

    /**
     * Private, so an instance can only come from Builder.build.
     */
    private KernelConfiguration(Map<String, Object> settings) {
        this.settings = settings;
    }

    /**
     * The value set under the builder method's name, or null when it was not set.
     */
    public Object get(String name) {
        return settings.get(name);
    }

    public static class Builder {
        /**
         * Collects settings across chained setter calls; LinkedHashMap keeps them in the order
         * they were first set.
         */
        private final Map<String, Object> settings = new LinkedHashMap<>();

        /**
         * Keyed by the exact setter name, so a repeated call overwrites the earlier value and get
         * must use the same spelling, case included.
         */
        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        /**
         * A fresh copy on each build, so one builder can give several configurations that differ
         * only in settings changed between the builds.
         */
        public KernelConfiguration build() {
            return new KernelConfiguration(new LinkedHashMap<>(settings));
        }

        /**
         * String settings are stored unchanged, with no parsing or format check, so any text,
         * including null, is kept as given.
         */
        public Builder priorityIndicator(String value) {
            return set("priorityIndicator", value);
        }

        public Builder defaultTDOL(String value) {
            return set("defaultTDOL", value);
        }

        public Builder defaultDDOL(String value) {
            return set("defaultDDOL", value);
        }

        public Builder defaultUDOL(String value) {
            return set("defaultUDOL", value);
        }

        public Builder expressPayTerminalCapabilities(String value) {
            return set("expressPayTerminalCapabilities", value);
        }

        public Builder expressPayRandomNumberScope(String value) {
            return set("expressPayRandomNumberScope", value);
        }

        public Builder expressPayTerminalTransactionCapabilities(String value) {
            return set("expressPayTerminalTransactionCapabilities", value);
        }

        public Builder terminalCapabilities(String value) {
            return set("terminalCapabilities", value);
        }

        public Builder terminalCapabilitiesNoCvm(String value) {
            return set("terminalCapabilitiesNoCvm", value);
        }

        public Builder additionalTerminalCapabilities(String value) {
            return set("additionalTerminalCapabilities", value);
        }

        public Builder emvApplicationVersionList(String value) {
            return set("emvApplicationVersionList", value);
        }

        public Builder msdApplicationVersionList(String value) {
            return set("msdApplicationVersionList", value);
        }

        public Builder terminalActionCodeOnline(String value) {
            return set("terminalActionCodeOnline", value);
        }

        public Builder terminalActionCodeDefault(String value) {
            return set("terminalActionCodeDefault", value);
        }

        public Builder terminalActionCodeDenial(String value) {
            return set("terminalActionCodeDenial", value);
        }

        public Builder additionalTags(String value) {
            return set("additionalTags", value);
        }

        public Builder terminalTransactionQualifierRefund(String value) {
            return set("terminalTransactionQualifierRefund", value);
        }

        public Builder terminalTransactionQualifier(String value) {
            return set("terminalTransactionQualifier", value);
        }

        /**
         * The boolean setters box their argument, so get returns a Boolean for these keys.
         */
        public Builder performStatusCheck(boolean value) {
            return set("performStatusCheck", value);
        }

        public Builder allowStatusCheck(boolean value) {
            return set("allowStatusCheck", value);
        }

        public Builder performZeroAmountCheck(boolean value) {
            return set("performZeroAmountCheck", value);
        }

        public Builder allowZeroAmount(boolean value) {
            return set("allowZeroAmount", value);
        }

        public Builder onlineCryptogramOnZeroAmount(boolean value) {
            return set("onlineCryptogramOnZeroAmount", value);
        }

        public Builder performFloorLimitCheck(boolean value) {
            return set("performFloorLimitCheck", value);
        }

        public Builder performTransactionLimitCheck(boolean value) {
            return set("performTransactionLimitCheck", value);
        }

        public Builder performCvmRequiredLimitCheck(boolean value) {
            return set("performCvmRequiredLimitCheck", value);
        }

        public Builder emvSupported(boolean value) {
            return set("emvSupported", value);
        }

        public Builder allowPartialMatch(boolean value) {
            return set("allowPartialMatch", value);
        }

        public Builder noCardholderConfirmation(boolean value) {
            return set("noCardholderConfirmation", value);
        }

        public Builder allowLOA(boolean value) {
            return set("allowLOA", value);
        }

        public Builder visaTTQPresent(boolean value) {
            return set("visaTTQPresent", value);
        }

        public Builder visaPreProcessingRequired(boolean value) {
            return set("visaPreProcessingRequired", value);
        }

        /**
         * The key stored is amexProcessingRrequired, spelled exactly as the method name, and a
         * reader's get call must use that spelling.
         */
        public Builder amexProcessingRrequired(boolean value) {
            return set("amexProcessingRrequired", value);
        }

        public Builder masterCardProcessingRequired(boolean value) {
            return set("masterCardProcessingRequired", value);
        }

        public Builder rebootAfterGPO(boolean value) {
            return set("rebootAfterGPO", value);
        }

        public Builder msdSupported(boolean value) {
            return set("msdSupported", value);
        }

        public Builder allowDynamicLimit(boolean value) {
            return set("allowDynamicLimit", value);
        }

        public Builder onDeviceCvmSupported(boolean value) {
            return set("onDeviceCvmSupported", value);
        }
    }
}
