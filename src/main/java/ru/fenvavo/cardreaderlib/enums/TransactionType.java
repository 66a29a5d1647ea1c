/*
 * Card operations; getSupportedTransactionTypes returns the subset a reader handles.
 */
package ru.fenvavo.cardreaderlib.enums;

public enum TransactionType {
    PAYMENT,
    REFUND,
    CANCEL,
    RECONCILIATION,
    REVERSAL_OF_LAST,
    UNKNOWN
}
