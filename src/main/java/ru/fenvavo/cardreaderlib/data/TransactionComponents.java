package ru.fenvavo.cardreaderlib.data;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * The transaction a card is read for: type, amount in minor units, ISO 4217 numeric currency and
 * ISO 3166 numeric country.
 */
public class TransactionComponents {
    private TransactionType transactionType;
    private String amount;
    private String currency;
    private String countryCode;

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
