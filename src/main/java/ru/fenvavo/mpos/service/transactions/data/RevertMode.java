package ru.fenvavo.mpos.service.transactions.data;

/**
 * How a transaction is reversed: in full at the user's request, or automatically by the terminal.
 */
public enum RevertMode {
    FULL,
    AUTO_REQUEST
}
