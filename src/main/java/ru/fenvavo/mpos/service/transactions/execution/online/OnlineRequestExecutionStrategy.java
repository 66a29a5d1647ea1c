package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

/**
 * Sends a transaction to the server; the answer goes to the callback handler.
 *
 * @param <H> the transaction's internal handler
 * @param <R> the server's answer
 * @param <C> the handler of the answer
 */
public interface OnlineRequestExecutionStrategy<H extends TransactionInternalHandler, R extends BaseSessionResponse,
        C extends InternalHandler<RegisterTransactionOutputData<R>>> {

    void createAndExecuteTransactionRegisterRequest(C callbackHandler);
}
