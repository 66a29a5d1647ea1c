/*
 * Holds a fixed amount in minor units with its currency code; the exponent says how many of those
 * units are decimals.
 */
package ru.fenvavo.aisino_a90lib.transaction;

import ru.fenvavo.aisino_common.data.CurrencyCode;

/**
 * An amount in minor units with its currency.
 */
public class CurrencyAmount {
    private final long amount;
    private final CurrencyCode currencyCode;

    public CurrencyAmount(long amount, CurrencyCode currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public long getAmount() {
        return amount;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    public int getExponent() {
        // Without a currency the exponent defaults to 2, so 12345 reads as 123.45; otherwise the
        // currency's own exponent applies.
        return currencyCode == null ? 2 : currencyCode.getExponent();
    }

    @Override
    public String toString() {
        return amount + " " + currencyCode;
    }
}
