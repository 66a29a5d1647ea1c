package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Card reader firmware update state, stored in preferences by its field.
 */
public enum UpdateFirmwareStatus {
    UNKNOWN("UNKNOWN");

    private final String field;

    UpdateFirmwareStatus(String field) {
        this.field = field;
    }

    public String getField() {
        return field;
    }

    /**
     * An unknown or null field gives UNKNOWN.
     */
    public static UpdateFirmwareStatus getEnumField(String field) {
        for (UpdateFirmwareStatus status : values()) {
            if (status.field.equals(field)) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
