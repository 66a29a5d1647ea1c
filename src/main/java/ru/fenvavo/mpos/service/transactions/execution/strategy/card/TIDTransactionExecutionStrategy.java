/*
 * Reads the reader's terminal ids instead of running a payment. startTransaction stores the
 * handler and gives the reader to a CardReaderTIDManager together with a TIDComponent that knows
 * this strategy, so the reader's answer comes back through completeWithTID. There a present id
 * list is joined with commas into this strategy's own TransactionData, passed to the handler, and
 * the transaction is completed; a missing result or missing list aborts with OLD_VERSION. No
 * server request is made; both request strategies passed to the superclass are null.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TerminalIdResultConvData;
import ru.fenvavo.mpos.service.hardware.tid.CardReaderTIDManager;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.execution.TIDComponent;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractCardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;

/**
 * Asks the reader for its terminal ids: they come back in the transaction data (comma-separated
 * terminal id), then the reader is disconnected and the request is complete. A reader that gives
 * none is too old for it (OLD_VERSION).
 */
public class TIDTransactionExecutionStrategy extends AbstractCardTransactionExecutionStrategy<CardTransactionInternalHandler, BaseSessionResponse,
        InternalHandler<RegisterTransactionOutputData<BaseSessionResponse>>> {

    /**
     * Owned by this strategy and created empty; only the terminal id is filled in here.
     */
    private final TransactionData transactionData = new TransactionData();

    public TIDTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, LocationListenerImpl locationListener) {
        super(dynamicDataHolder, null, null, locationListener, cardReader);
    }

    @Override
    public void startTransaction(CardTransactionInternalHandler handler) {
        setHandler(handler);
        // The component gets this strategy so that the reader's answer can reach completeWithTID.
        new CardReaderTIDManager(cardReader, new TIDComponent(cardReader, this.handler, this)).request();
    }

    @Override
    public void startTransaction(boolean openInputScreen) {
    }

    @Override
    public void completeWithTID(TerminalIdResultConvData terminalIdResultData) {
        // Both the result and its list must be present; either one missing counts as a reader that
        // cannot report ids.
        if (terminalIdResultData != null && terminalIdResultData.getTerminalIdDataList() != null) {
            // For the ids "A1" and "B2" the terminal id becomes "A1,B2"; a single id is stored as
            // it is.
            transactionData.setTerminalId(String.join(",", terminalIdResultData.getTerminalIdDataList()));
            handler.onTransactionDataReceived(transactionData);
            // The handler sees the data before completion, so it holds the ids when the
            // transaction ends.
            completeTransaction();
        } else {
            abortTransaction(AllError.OLD_VERSION.getDescription(), AllError.OLD_VERSION.getCode());
        }
    }
}
