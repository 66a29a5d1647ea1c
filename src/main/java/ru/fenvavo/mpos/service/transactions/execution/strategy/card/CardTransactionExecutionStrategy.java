package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import android.app.Activity;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TerminalIdResultConvData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.transactions.data.ButtonKeyboardDto;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.VirtualPinKeyboardData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;

/**
 * A transaction that runs on a card reader: the reader's steps besides the server's ones.
 */
public interface CardTransactionExecutionStrategy<T extends CardTransactionInternalHandler> extends TransactionExecutionStrategy<T> {

    /**
     * The card the reader read, before the reader asks for the online verification.
     */
    void parseCardReaderData(CardReaderConv cardReader, CardDataConv cardData, TransactionDto transactionDto, CardTransactionInternalHandler handler);

    void setHostAddress(String host, String port);

    void setApplicationIdentifier(ApplicationIdConv applicationIdConv);

    void completeWithTID(TerminalIdResultConvData terminalIdResultData);

    /**
     * The reader's part of the transaction, once what has to come before it is done.
     */
    void startTransactionWithCardReader();

    void onResultLastOperatonRequest(TransactionOutputData paymentOperationStatusData);

    void startUpdate();

    void getOperationAccess();

    void sendLastOperationStatus();

    void completeLastTransactionInfo(TransactionCompletionDataConv transactionCompletionData);

    void sendStatusRequest();

    void sendStatusError();

    /**
     * Starts the reader's part again: configuration, then the card.
     */
    void startTransaction(boolean openInputScreen);

    void addPinPadButtons(ButtonKeyboardDto buttonKeyboardDto);

    void addPinpadClickListener(Activity vpinActivity);

    void addAdditionalData(VirtualPinKeyboardData virtualPinKeyboardData);

    /**
     * Confirms on the server the transaction the reader completed.
     */
    void sendFinalRequest(CompletionTransactionDataConv completionData);
}
