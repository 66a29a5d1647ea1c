package ru.fenvavo.cardreaderlib.data;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * The transaction a card is read for: type, amount in minor units and ISO 4217 numeric currency.
 */
public class TransactionComponents {
    private TransactionType transactionType;
    private String amount;
    private String currency;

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
}
