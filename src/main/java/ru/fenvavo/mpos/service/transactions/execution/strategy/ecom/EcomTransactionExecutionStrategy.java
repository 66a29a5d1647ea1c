/*
 * Runs an e-commerce transaction in two calls. startTransaction prepares it: it starts location
 * tracking, stamps the DTO's amount and the current date into the shared TransactionData, binds
 * the register callback handler to this strategy and its handler, and tells the handler the
 * transaction is initialised. sendOnline, called later, stops location tracking, records REGISTER
 * as the last request and sends the register request through the online strategy, whose answer
 * goes to that callback handler. The confirm strategy built in the constructor works on the same
 * DTO and transaction data.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.ecom;

import java.util.Date;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.TransactionConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.EcomRegisterRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

/**
 * E-commerce transaction: registered on the server, which answers with its payment form; the
 * register callback handler tells a payment from a refund by the subclass.
 */
public abstract class EcomTransactionExecutionStrategy
        extends AbstractTransactionExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {

    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    /**
     * Built once on the shared transaction data and rebound to the current handler on each
     * startTransaction.
     */
    private final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;

    EcomTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, TransactionDto transactionDto,
                                     TransactionData transactionData, LocationListenerImpl locationListener) {
        // Called inside the super(...) arguments, so getParametersFromDataHolder can only be
        // static; the parameters are chosen by the DTO's PI data type.
        super(dynamicDataHolder,
                new EcomRegisterRequestExecutionStrategy(transactionDto, getParametersFromDataHolder(dynamicDataHolder, transactionDto.getPiDataType())),
                new TransactionConfirmRequestExecutionStrategy(transactionDto, transactionData),
                locationListener);
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        transactionRegisterInternalCallbackHandler = new TransactionRegisterInternalCallbackHandler(transactionData);
    }

    @Override
    public void startTransaction(TransactionInternalHandler handler) {
        // A null handler keeps the one set before, so startTransaction can run again without
        // passing it anew.
        if (handler != null) {
            this.handler = handler;
        }
        locationListener.init();
        transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
        transactionData.setTransactionDate(new Date());
        // sendOnline depends on startTransaction having run first: only here does the callback
        // handler get its strategy and handler.
        transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
        transactionRegisterInternalCallbackHandler.setHandler(this.handler);
        this.handler.onTransactionInit();
    }

    @Override
    public void sendOnline() {
        // Location tracking stops as soon as the register request is about to go out.
        locationListener.tearDown();
        setLastExecutedRequest(TransactionRequest.REGISTER);
        handler.onSendRegisterRequest();
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(transactionRegisterInternalCallbackHandler);
    }
}
