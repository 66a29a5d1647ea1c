/*
 * Setting values live in a map filled by the nested Builder: each setter stores its value under
 * its own method name, and build copies that map into a new instance. Because of the copy, setters
 * called later on the same builder do not change a limit that was already built. Values keep their
 * boxed types: a String for programId, a Boolean for each check flag and a Long for each amount.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contactless limits of one program of a Spire reader: each setting by its builder name.
 */
public class DynamicLimit {
    private final Map<String, Object> settings;

    private DynamicLimit(Map<String, Object> settings) {
        this.settings = settings;
    }

    /**
     * The value set under the builder method's name, or null when it was not set.
     */
    public Object get(String name) {
        return settings.get(name);
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            // put replaces any earlier value, so if a setter is called twice the last call wins;
            // LinkedHashMap keeps the order of first insertion.
            settings.put(name, value);
            return this;
        }

        public DynamicLimit build() {
            // The copy lets one builder yield several instances, each holding the settings it had
            // when built.
            return new DynamicLimit(new LinkedHashMap<>(settings));
        }

        public Builder programId(String value) {
            return set("programId", value);
        }

        public Builder performZeroAmountCheck(boolean value) {
            return set("performZeroAmountCheck", value);
        }

        public Builder performFloorLimitCheck(boolean value) {
            return set("performFloorLimitCheck", value);
        }

        public Builder performCvmRequiredLimitCheck(boolean value) {
            return set("performCvmRequiredLimitCheck", value);
        }

        public Builder performTransactionLimitCheck(boolean value) {
            return set("performTransactionLimitCheck", value);
        }

        public Builder transactionLimit(long value) {
            return set("transactionLimit", value);
        }

        public Builder cvmRequiredLimit(long value) {
            return set("cvmRequiredLimit", value);
        }

        public Builder floorLimit(long value) {
            return set("floorLimit", value);
        }
    }
}
