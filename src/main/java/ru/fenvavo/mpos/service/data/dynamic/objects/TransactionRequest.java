package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Request of a transaction that was sent last.
 */
public enum TransactionRequest {
    REGISTER,
    CONFIRM,
    REVERSAL_OF_LAST,
    STATUS
}
