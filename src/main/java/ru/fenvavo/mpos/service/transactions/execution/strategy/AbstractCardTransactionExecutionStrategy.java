/*
 * Provides the card-reader side shared by the card strategies. The constructor keeps the reader
 * and hands the online request strategy, confirm strategy and location listener to the base class.
 * Completing a transaction first disconnects the reader and runs the base completion from the
 * disconnect callback, so the handler is told only after the reader is released. Each reader hook
 * of the card interface has an empty body here, so a subclass overrides just the steps its flow
 * drives. Only the start of the reader's part is abstract and must be written by every concrete
 * subclass.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import android.app.Activity;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TerminalIdResultConvData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.ButtonKeyboardDto;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.VirtualPinKeyboardData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;

/**
 * Base of the strategies that run a transaction on a card reader: once the server registered the
 * transaction, the reader takes over. The reader's steps a strategy has no use for do nothing.
 */
public abstract class AbstractCardTransactionExecutionStrategy<
                                GenericInternalHandler extends CardTransactionInternalHandler,
                                GenericResponse extends BaseSessionResponse,
                                GenericOnlineRequestHandler extends InternalHandler<RegisterTransactionOutputData<GenericResponse>>
                                >
        extends AbstractTransactionExecutionStrategy<GenericInternalHandler, GenericResponse, GenericOnlineRequestHandler>
        implements CardTransactionExecutionStrategy<GenericInternalHandler> {

    /**
     * Final and set once by the constructor. Subclasses use this same reader to configure it,
     * cancel its operation and disconnect it.
     */
    protected final CardReaderConv cardReader;

    public AbstractCardTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder,
                                                    OnlineRequestExecutionStrategy<GenericInternalHandler, GenericResponse, GenericOnlineRequestHandler> onlineRequestExecutionStrategy,
                                                    ConfirmRequestExecutionStrategy<GenericInternalHandler, ?> confirmRequestExecutionStrategy,
                                                    LocationListenerImpl locationListener, CardReaderConv cardReader) {
        // The reader is not passed up: the base class gets only the request strategies and the
        // location listener, and the reader stays with the card strategies.
        super(dynamicDataHolder, onlineRequestExecutionStrategy, confirmRequestExecutionStrategy, locationListener);
        this.cardReader = cardReader;
    }

    /**
     * Starts the card reader's part of the transaction.
     *
     * @param openInputScreen whether the reader first asks for the card
     */
    @Override
    public abstract void startTransaction(boolean openInputScreen);

    /**
     * Disconnects the reader; the handler hears of the completion once it is disconnected.
     */
    @Override
    public void completeTransaction() {
        // Completion is deferred: this call returns at once, and the base completion runs later,
        // from the callback.
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
            @Override
            public void onCardReaderForceDisconnected() {
                // The qualified super is needed inside the anonymous class. A plain super would
                // name the callback's own superclass, and an unqualified completeTransaction()
                // would re-enter this override and disconnect again.
                AbstractCardTransactionExecutionStrategy.super.completeTransaction();
            }
        }, null);
    }

    /**
     * Overrides sendOnline with an empty body; a card flow that goes online, as the card payment
     * does, overrides it again.
     */
    @Override
    public void sendOnline() {
    }

    /**
     * Empty by default, so the card the reader read is not kept unless a subclass overrides this,
     * as the card payment does to mask the number and check expiry.
     */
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
    public void completeWithTID(TerminalIdResultConvData terminalIdResultData) {
    }

    @Override
    public void startTransactionWithCardReader() {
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

    @Override
    public void addPinPadButtons(ButtonKeyboardDto buttonKeyboardDto) {
    }

    @Override
    public void addPinpadClickListener(Activity vpinActivity) {
    }

    @Override
    public void addAdditionalData(VirtualPinKeyboardData virtualPinKeyboardData) {
    }

    /**
     * Empty here, so a strategy that does not override it confirms nothing on the server when the
     * reader completes; the card payment overrides it to start the confirm.
     */
    @Override
    public void sendFinalRequest(CompletionTransactionDataConv completionData) {
    }
}
