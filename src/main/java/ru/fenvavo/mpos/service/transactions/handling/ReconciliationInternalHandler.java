package ru.fenvavo.mpos.service.transactions.handling;

/**
 * Internal handler of a reconciliation on a card reader.
 */
public interface ReconciliationInternalHandler extends CardTransactionInternalHandler {
}
