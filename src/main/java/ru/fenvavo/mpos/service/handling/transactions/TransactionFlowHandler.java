package ru.fenvavo.mpos.service.handling.transactions;

import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;

/**
 * The caller's handler of a running transaction.
 */
public interface TransactionFlowHandler extends Handler {

    void onTransactionExecutionStatusChanged(TransactionExecutionStatus status);

    void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData);

    /**
     * The transaction stopped on a request that got no answer; it goes on with
     * ServiceDispatcher.tryToRepeatExecuteLastRequest.
     */
    void onErrorWithPossibilityToRetry(ErrorHandler errorHandler);

    void onSendOrderComplete();

    /**
     * The transaction is ready to be sent online.
     */
    void onTransactionInit();

    /**
     * The server accepted the transaction; it is confirmed with ServiceDispatcher.setUserInformation.
     */
    void onUserInformationRequested(boolean signatureRequired, boolean secondFlag);

    void onTransactionDataReceivedError(TransactionData transactionData);

    void onTransactionDataReceived(TransactionData transactionData);

    void onTransactionCompleted();

    void onRepeat(int attempt);
}
