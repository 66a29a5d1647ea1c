package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;

/**
 * The caller's side of a transaction: it hears the transaction's flow and answers with the
 * TransactionManager call each step asks for.
 */
public interface TransactionCallbackHandler extends CallbackHandler, TransactionFlowHandler {
}
