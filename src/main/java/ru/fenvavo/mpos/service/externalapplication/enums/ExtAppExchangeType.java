package ru.fenvavo.mpos.service.externalapplication.enums;

/**
 * How the answers go back to the outside application: into its preferences file, or kept in
 * memory for the caller to hand back.
 */
public enum ExtAppExchangeType {
    PREFERENCES("preferences"),
    MEMORY("memory");

    private final String code;

    ExtAppExchangeType(String code) {
        this.code = code;
    }

    /**
     * A null or unknown code gives MEMORY.
     */
    public static ExtAppExchangeType getByCode(String code) {
        for (ExtAppExchangeType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return MEMORY;
    }
}
