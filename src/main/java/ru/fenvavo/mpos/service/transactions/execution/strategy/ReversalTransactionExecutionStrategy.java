/*
 * Registers a reversal on the server. startTransaction wires one shared callback handler to this
 * strategy and to the current handler, then tells the handler the transaction is initialised.
 * sendOnline then sends the register request through the reversal request strategy with that
 * callback handler, so startTransaction has to run first.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ReversalConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

/**
 * Cancel of a transaction without a card reader: the reversal is registered on the server, then,
 * with the user's information, confirmed.
 */
public class ReversalTransactionExecutionStrategy
        extends AbstractTransactionExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {

    /**
     * Built once from the request strategy's transaction data, so every start and every send of
     * this strategy reuse the same callback handler.
     */
    private final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;

    public ReversalTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, LocationListenerImpl locationListener,
                                                ReversalRequestExecutionStrategy reversalRequestExecutionStrategy,
                                                ReversalConfirmRequestExecutionStrategy reversalConfirmRequestExecutionStrategy) {
        super(dynamicDataHolder, reversalRequestExecutionStrategy, reversalConfirmRequestExecutionStrategy, locationListener);
        transactionRegisterInternalCallbackHandler =
                new TransactionRegisterInternalCallbackHandler(reversalRequestExecutionStrategy.getTransactionData());
    }

    @Override
    public void startTransaction(TransactionInternalHandler handler) {
        // A null argument keeps the handler already set, for instance through setHandler; if none
        // was ever set, onTransactionInit below is called on null.
        if (handler != null) {
            this.handler = handler;
        }
        locationListener.init();
        // Wired before the handler hears of the init, so the callback handler already points at
        // this strategy and handler when a register request follows.
        transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
        transactionRegisterInternalCallbackHandler.setHandler(this.handler);
        this.handler.onTransactionInit();
    }

    @Override
    public void sendOnline() {
        // Location updates stop before the request goes out. REGISTER is recorded as the last
        // executed request before the handler is told and the request is sent.
        locationListener.tearDown();
        setLastExecutedRequest(TransactionRequest.REGISTER);
        handler.onSendRegisterRequest();
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(transactionRegisterInternalCallbackHandler);
    }
}
