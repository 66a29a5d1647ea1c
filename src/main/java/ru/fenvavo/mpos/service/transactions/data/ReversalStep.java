package ru.fenvavo.mpos.service.transactions.data;

/**
 * How far the reversal of a reader's last transaction went: not yet sent, or sent after the
 * reader undid it (SECOND).
 */
public enum ReversalStep {
    FIRST,
    SECOND
}
