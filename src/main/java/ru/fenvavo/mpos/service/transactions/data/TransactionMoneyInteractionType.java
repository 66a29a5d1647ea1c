package ru.fenvavo.mpos.service.transactions.data;

/**
 * How the money of a transaction moves.
 */
public enum TransactionMoneyInteractionType {
    CARD,
    CASH,
    ALIPAY,
    ECOM
}
