/*
 * Runs a card-reader reconciliation through the reader's reconciliationNotCloseDay operation.
 * startTransaction stores the handler and requests the terminal id through CardReaderTIDManager,
 * passing a TIDComponent that points back here. completeWithTID starts the reader operation only
 * when a terminal id list came back, and otherwise aborts with OLD_VERSION. Reader results arrive
 * through ReconciliationNotCloseDayCardReaderCallbackHandler. Completion disconnects the reader
 * first and notifies the handler only after that. The base receives null online and confirm
 * strategies, and most interface methods here are empty.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import android.app.Activity;
import android.content.Context;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.CurrentFirmwareHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TerminalIdResultConvData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.hardware.tid.CardReaderTIDManager;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.ButtonKeyboardDto;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.VirtualPinKeyboardData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.ReconciliationNotCloseDayCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.TIDComponent;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationRegisterResponse;

public class ReconciliationNotCloseDayStrategy
        extends AbstractTransactionExecutionStrategy<ReconciliationInternalHandler, ReconciliationRegisterResponse, InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>>>
        implements CardTransactionExecutionStrategy<ReconciliationInternalHandler> {
    private final CardReaderConv cardReader;
    private CardReaderTIDManager tidRequestManager;
    private TransactionData transactionData;
    private Context context;


    public ReconciliationNotCloseDayStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, TransactionData transactionData, LocationListenerImpl locationListener) {
        // The online and confirm strategies are null because this flow sends no register or
        // confirm request of its own.
        super(dynamicDataHolder, null, null, locationListener);
        this.cardReader = cardReader;
        this.transactionData = transactionData;
        this.context = CurrentFirmwareHolder.getInstance().getContext();
    }

    @Override
    public void parseCardReaderData(CardReaderConv cardReader, CardDataConv cardData, TransactionDto transactionDto, CardTransactionInternalHandler handler) {
    }

    @Override
    public void setHostAddress(String host, String port) {

    }

    @Override
    public void setApplicationIdentifier(ApplicationIdConv applicationIdConv) {

    }

    @Override
    public void startTransaction(ReconciliationInternalHandler handler){
        if (handler != null) {
            this.handler = handler;
        }
        // The terminal id request must finish first; the flow continues in completeWithTID.
        getTID();
    }

    @Override
    public void completeWithTID(TerminalIdResultConvData terminalIdResultData) {
        // A missing result, or a result with no terminal id list, is treated as an old reader
        // version and the transaction is aborted.
        if (terminalIdResultData != null && terminalIdResultData.getTerminalIdDataList() != null){
            startTransactionWithCardReader();
        }
        else
        {
            abortTransaction(AllError.OLD_VERSION.getDescription(), AllError.OLD_VERSION.getCode());
        }
    }

    @Override
    public void startTransactionWithCardReader() {
        // When the reader is not connected nothing is sent and the handler receives no callback
        // from this method.
        if (cardReader.isConnected()) {
            // The callback handler gets this strategy, the handler, the transaction data and the
            // reader, so it can report results and call back into the flow.
            ReconciliationNotCloseDayCardReaderCallbackHandler callbackHandler = new ReconciliationNotCloseDayCardReaderCallbackHandler(this, handler, transactionData, cardReader);
            cardReader.reconciliationNotCloseDay(callbackHandler);
        }
    }

    @Override
    public void onResultLastOperatonRequest(TransactionOutputData paymentOperationStatusData) {

    }

    @Override
    public void startUpdate() {

    }

    @Override
    public void getOperationAccess() {

    }

    /**
     * Empty because reconciliation here has no online step.
     */
    @Override
    public void sendOnline() {
    }

    @Override
    public void sendLastOperationStatus() {

    }

    @Override
    public void completeLastTransactionInfo(TransactionCompletionDataConv transactionCompletionData) {

    }

    @Override
    public void sendStatusRequest() {

    }

    @Override
    public void sendStatusError() {

    }

    /**
     * Empty; this flow starts through startTransaction(handler) instead.
     */
    @Override
    public void startTransaction(boolean openInputScreen) {

    }

    @Override
    public void addPinPadButtons(ButtonKeyboardDto buttonKeyboardDto) {

    }

    @Override
    public void addPinpadClickListener(Activity vpinActivity) {

    }

    @Override
    public void addAdditionalData(VirtualPinKeyboardData virtualPinKeyboardData) {

    }

    @Override
    public void completeTransaction() {
        // The base completion, which calls handler.onTransactionCompleted, runs only from the
        // force-disconnect callback, so the handler hears of completion after the reader is
        // disconnected; the second argument is passed as null.
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
            @Override
            public void onCardReaderForceDisconnected() {
                ReconciliationNotCloseDayStrategy.super.completeTransaction();
            }
        }, null);

    }

    public void getTID() {
        // A new manager is built on each call, and TIDComponent captures the handler current at
        // this moment, which is why startTransaction stores the handler before calling this.
        tidRequestManager = new CardReaderTIDManager(cardReader, new TIDComponent(cardReader, this.handler, this));
        tidRequestManager.request();
    }

    @Override
    public void sendFinalRequest(CompletionTransactionDataConv completionData) {
        // This flow has no final request step, so any call to it is rejected.
        throw new IllegalStateException("Incorrect flow");
    }
}
