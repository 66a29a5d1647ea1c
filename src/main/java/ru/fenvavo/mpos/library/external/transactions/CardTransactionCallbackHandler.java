package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;

/**
 * The caller's side of a transaction or reconciliation on a card reader: the reader's and the
 * card's events besides the transaction's flow, and the reader being lost.
 */
public interface CardTransactionCallbackHandler extends TransactionCallbackHandler, CardTransactionFlowHandler,
        ReconciliationFlowHandler, GetCardReaderForTransactionCallbackHandler, TryToReconnectToCardReaderCallbackHandler {
}
