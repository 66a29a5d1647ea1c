/*
 * Receives the card reader's callbacks during a reconciliation that does not close the day, and
 * acts only on the host-completion event. The host result code and receipt are stored on the
 * shared TransactionData before the result is checked. On success the handler gets the data first
 * and the strategy completes afterwards. On failure the reader is disconnected and the error is
 * reported only from inside the disconnect callback. Every other reader event has an empty body.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardReaderResponseExternalHandlerConv;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.ReconciliationNotCloseDayStrategy;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;

/**
 * The reader's totals without closing the day: the host's result code and the terminal's receipt
 * go into the transaction data, then the strategy disconnects the reader and completes. A failed
 * reconciliation disconnects the reader and is reported as the host's error.
 */
public class ReconciliationNotCloseDayCardReaderCallbackHandler implements CardReaderResponseExternalHandlerConv {

    private final ReconciliationNotCloseDayStrategy strategy;
    private final ReconciliationInternalHandler handler;
    private final TransactionData transactionData;
    private final CardReaderConv cardReader;

    public ReconciliationNotCloseDayCardReaderCallbackHandler(ReconciliationNotCloseDayStrategy strategy, ReconciliationInternalHandler handler,
                                                              TransactionData transactionData, CardReaderConv cardReader) {
        this.strategy = strategy;
        this.handler = handler;
        this.transactionData = transactionData;
        this.cardReader = cardReader;
    }

    @Override
    public void onTransactionWithHostCompleted(final TransactionCompletionDataConv completionData) {
        // Written before the result check, so the TransactionErrorData on the failure path also
        // carries the host code and the receipt.
        transactionData.setHostResultCode(completionData.getHostResultCode());
        transactionData.setTerminalReceipt(completionData.getReceipt());
        // A reader result code of 0 counts as success. Any other value, negative ones included,
        // takes the error path.
        if (completionData.getResultCode() == 0) {
            // The handler is given the filled data before completeTransaction is called on the
            // strategy.
            handler.onTransactionDataReceived(transactionData);
            strategy.completeTransaction();
        } else {
            // Disconnects without the reader's regular callbacks. Because the error is raised
            // inside this callback, the handler hears of the failure only after the disconnect has
            // been signalled.
            cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
                @Override
                public void onCardReaderForceDisconnected() {
                    // The error combines the reader's message, its numeric result code as a string
                    // (5 becomes "5") and the host's code. The error data carries the transaction
                    // data and no result code.
                    handler.onError(AllError.getErrorHandlerHostReader(completionData.getErrorMessage(),
                            Integer.toString(completionData.getResultCode()), completionData.getHostResultCode()),
                            new TransactionErrorData(transactionData, null));
                }
            }, null);
        }
    }

    /**
     * This override and the following ones have empty bodies, so these reader events change
     * nothing during a reconciliation.
     */
    @Override
    public void onReceiveCardData(CardDataConv cardData) {
    }

    @Override
    public void onRequiredOnlineVerification(CardDataConv cardData, boolean isNeedFinishOperation) {
    }

    @Override
    public void confirmOnlineVerification() {
    }

    @Override
    public void onCompleteTransaction(CompleteTypeConv completeType, CompletionTransactionDataConv completionData) {
    }

    @Override
    public void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds) {
    }

    @Override
    public void onRequiredHostAddress() {
    }
}
