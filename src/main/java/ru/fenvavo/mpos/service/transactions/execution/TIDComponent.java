/*
 * Carries the card reader's terminal-id result back into the card transaction. A successful result
 * goes straight to the execution strategy. An error first force-disconnects the reader and only
 * then reports a converted error to the transaction handler. No state is kept beyond the three
 * collaborators given at construction.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TerminalIdResultConvData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ErrorEnumInterfaceConv;
import ru.fenvavo.mpos.service.hardware.tid.CardReaderTIDInternalHandler;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

/**
 * Handles the reader's terminal ids: they go to the card strategy. An error disconnects the reader
 * and is reported without any transaction data.
 */
public class TIDComponent implements CardReaderTIDInternalHandler {

    private final CardReaderConv cardReader;
    private final TransactionInternalHandler handler;
    private final CardTransactionExecutionStrategy cardTransactionExecutionStrategy;

    public TIDComponent(CardReaderConv cardReader, TransactionInternalHandler handler, CardTransactionExecutionStrategy cardTransactionExecutionStrategy) {
        this.cardReader = cardReader;
        this.handler = handler;
        this.cardTransactionExecutionStrategy = cardTransactionExecutionStrategy;
    }

    @Override
    public void onComplete(TerminalIdResultConvData terminalIdResultData) {
        // Passes the result on unchanged. What follows is decided by the strategy's
        // completeWithTID.
        cardTransactionExecutionStrategy.completeWithTID(terminalIdResultData);
    }

    @Override
    public void onError(final ErrorEnumInterfaceConv errorEnumInterface) {
        // Reporting happens inside the disconnect callback, so the handler is notified only after
        // the reader's disconnect has been signalled.
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
            @Override
            public void onCardReaderForceDisconnected() {
                // The error object maps its own code to a common error enum, and AllError converts
                // that enum into the handler's error. Both TransactionErrorData fields are null,
                // so the report carries neither transaction data nor a result code.
                handler.onError(AllError.convertByErrorHandler(errorEnumInterface.getCommonEnumByCode(errorEnumInterface.getCode())),
                        new TransactionErrorData(null, null));
            }
        }, null);
    }
}
