package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

/**
 * Hears the steps of a running transaction from its strategy and the answers of the server, and
 * passes them on to the caller's flow handler.
 */
public interface TransactionInternalHandler {

    void onTransactionStarted();

    void onConfigurationCompleted();

    void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData);

    void onErrorWithPossibilityToRetry(ErrorHandler errorHandler);

    void onSendOnlineRequest();

    void onSendRegisterRequest();

    void onSendConfirmRequest();

    void onSendOrderComplete();

    void onResult(RegisterTransactionOutputData registerTransactionOutputData);

    void onResult(TransactionOutputData transactionOutputData);

    void onResult(ConfirmOutputData confirmOutputData);

    void onTransactionInit();

    void onUserInformationRequested(boolean signatureRequired, boolean secondFlag);

    void onTransactionDataReceivedError(TransactionData transactionData);

    void onTransactionDataReceived(TransactionData transactionData);

    void onTransactionCompleted();

    void onRepeat(int attempt);

    /**
     * Keeps the current day and transaction number as the ones a reversal would undo.
     */
    void onAppendTransactionDayAndNumberForReversal();

    /**
     * Moves the terminal to its next transaction number.
     */
    void onIncreaseTransactionNumberAndOperDay();
}
