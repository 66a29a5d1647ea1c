package ru.fenvavo.aisino_common.data;

import java.util.Currency;

import ru.fenvavo.aisino_common.dictionary.MessageAisino;

/**
 * ISO 4217 currency with its numeric code, exponent and the sign shown next to amounts. The four
 * listed here have a sign in each language; any other currency shows its letter code.
 */
public class CurrencyCode {
    public static final CurrencyCode RUB = new CurrencyCode("643", 2, MessageAisino.CurrencySignRub, "RUB");
    public static final CurrencyCode USD = new CurrencyCode("840", 2, MessageAisino.CurrencySignUsd, "USD");
    public static final CurrencyCode EUR = new CurrencyCode("978", 2, MessageAisino.CurrencySignEur, "EUR");
    public static final CurrencyCode TMT = new CurrencyCode("934", 2, MessageAisino.CurrencySignTmt, "TMT");
    private static final CurrencyCode[] Listed = {RUB, USD, EUR, TMT};

    private final String code;
    private final int exponent;
    private final MessageAisino signMessage;
    private final String letterCode;

    private CurrencyCode(String code, int exponent, MessageAisino signMessage, String letterCode) {
        this.code = code;
        this.exponent = exponent;
        this.signMessage = signMessage;
        this.letterCode = letterCode;
    }

    public String getCode() {
        return code;
    }

    public int getExponent() {
        return exponent;
    }

    /**
     * Null for a currency not listed here.
     */
    public MessageAisino getSignMessage() {
        return signMessage;
    }

    public String getLetterCode() {
        return letterCode;
    }

    @Override
    public String toString() {
        return letterCode;
    }

    /**
     * The numeric code, with or without leading zeros; null when ISO 4217 does not know it.
     */
    public static CurrencyCode getEnumCode(String code) {
        for (CurrencyCode currencyCode : Listed) {
            if (code != null && currencyCode.code.equals(code.replaceFirst("^0+(?=\\d{3})", ""))) {
                return currencyCode;
            }
        }
        if (code == null || !code.matches("0*\\d{1,3}")) {
            return null;
        }
        int numericCode = Integer.parseInt(code);
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getNumericCode() == numericCode) {
                return new CurrencyCode(String.format("%03d", currency.getNumericCode()), currency.getDefaultFractionDigits(), null, currency.getCurrencyCode());
            }
        }
        return null;
    }
}
