package ru.fenvavo.aisino_common.data;

import ru.fenvavo.aisino_common.dictionary.MessageAisino;

/**
 * ISO 4217 currency with its numeric code, exponent and the sign shown next to amounts.
 */
public enum CurrencyCode {
    RUB("643", 2, MessageAisino.CurrencySignRub),
    USD("840", 2, MessageAisino.CurrencySignUsd),
    EUR("978", 2, MessageAisino.CurrencySignEur),
    TMT("934", 2, MessageAisino.CurrencySignTmt);

    private final String code;
    private final int exponent;
    private final MessageAisino signMessage;

    CurrencyCode(String code, int exponent, MessageAisino signMessage) {
        this.code = code;
        this.exponent = exponent;
        this.signMessage = signMessage;
    }

    public String getCode() {
        return code;
    }

    public int getExponent() {
        return exponent;
    }

    public MessageAisino getSignMessage() {
        return signMessage;
    }

    /**
     * The numeric code, with or without leading zeros; null when unknown.
     */
    public static CurrencyCode getEnumCode(String code) {
        for (CurrencyCode currencyCode : values()) {
            if (code != null && currencyCode.code.equals(code.replaceFirst("^0+(?=\\d{3})", ""))) {
                return currencyCode;
            }
        }
        return null;
    }
}
