package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

/**
 * Kind of operation the service runs, with or without a card reader.
 */
public enum TransactionTypeConv {
    PAYMENT,
    REFUND,
    CANCEL,
    RECONCILIATION,
    RECONCILIATION_NOT_CLOSE_DAY,
    TID_REQUEST,
    UPDATE_FIRMWARE,
    REVERSAL_OF_LAST,
    EXPENSE,
    EXPENSE_REFUND,
    UNKNOWN
}
