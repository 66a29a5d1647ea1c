package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Card reader kind as the server names it; the codes are the constant names, which is also how
 * Gson maps them.
 */
public enum CardReaderType {
    AISINO_A90("AISINO_A90"),
    ROAM("ROAM"),
    SPIRE("SPIRE"),
    WANGPOS("WANGPOS"),
    SOFTPAY("SOFTPAY"),
    UNKNOWN("UNKNOWN");

    private final String code;

    CardReaderType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * An unknown or null code gives UNKNOWN.
     */
    public static CardReaderType getByCode(String code) {
        for (CardReaderType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
