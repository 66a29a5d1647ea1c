package ru.fenvavo.mpos.service.handling.transactions;

/**
 * The caller's handler of a reconciliation.
 */
public interface ReconciliationFlowHandler extends TransactionFlowHandler {

    void onReconnectNeededToProcess();
}
