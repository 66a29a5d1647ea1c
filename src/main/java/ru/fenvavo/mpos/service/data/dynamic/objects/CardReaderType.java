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
     * Whether a reader of this kind runs the transaction with a host of its own; none of the kinds
     * the service knows does.
     */
    public boolean isHost() {
        return false;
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
