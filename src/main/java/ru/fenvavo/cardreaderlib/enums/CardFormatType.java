package ru.fenvavo.cardreaderlib.enums;

/**
 * Payment system of a card; the code is its name as the host knows it.
 */
public enum CardFormatType {
    VISA("VISA"),
    MASTERCARD("MASTERCARD"),
    MAESTRO("MAESTRO"),
    AMEX("AMEX"),
    MIR("MIR"),
    UNIONPAY("UNIONPAY"),
    DEFAULT("UNKNOWN");

    private final String code;

    CardFormatType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
