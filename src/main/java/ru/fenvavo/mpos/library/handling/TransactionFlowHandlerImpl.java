/*
 * Every flow event is forwarded to the caller's callback handler, with two exceptions that first
 * act on the client. A final error cancels the client before the caller is told, and completion
 * moves the queue past a pending SetUserInformationCommand before the caller is told. Retryable
 * errors leave the client and queue untouched.
 */
package ru.fenvavo.mpos.library.handling;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.command.impl.SetUserInformationCommand;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;

/**
 * Passes a transaction's flow on to the caller. An error that cannot be retried ends the
 * transaction, so its remaining steps are dropped and the caller may start another call; a
 * transaction that completed without asking for the buyer's information (a card, an e-commerce
 * refund) skips that step.
 */
public class TransactionFlowHandlerImpl implements TransactionFlowHandler {

    private final TransactionCallbackHandler callbackHandler;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public TransactionFlowHandlerImpl(TransactionCallbackHandler callbackHandler, M4BankMposClientInterface m4BankMposClientInterface) {
        this.callbackHandler = callbackHandler;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void onTransactionExecutionStatusChanged(TransactionExecutionStatus status) {
        callbackHandler.onTransactionExecutionStatusChanged(status);
    }

    @Override
    public void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData) {
        // Cancelling comes before the callback, so a caller that reacts inside onError finds the
        // client already cancelled.
        m4BankMposClientInterface.cancel();
        callbackHandler.onError(errorHandler, transactionErrorData);
    }

    @Override
    public void onErrorWithPossibilityToRetry(ErrorHandler errorHandler) {
        // Unlike onError, nothing is cancelled here, so the call's remaining steps stay in place
        // for a retry.
        callbackHandler.onErrorWithPossibilityToRetry(errorHandler);
    }

    @Override
    public void onSendOrderComplete() {
        callbackHandler.onSendOrderComplete();
    }

    @Override
    public void onTransactionInit() {
        callbackHandler.onTransactionInit();
    }

    @Override
    public void onUserInformationRequested(boolean signatureRequired, boolean secondFlag) {
        callbackHandler.onUserInformationRequested(signatureRequired, secondFlag);
    }

    @Override
    public void onTransactionDataReceivedError(TransactionData transactionData) {
        callbackHandler.onTransactionDataReceivedError(transactionData);
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        callbackHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onTransactionCompleted() {
        // The queue is fetched on each completion, so this always works on the queue the client
        // holds at that moment.
        CommandQueue commandQueue = m4BankMposClientInterface.getCommandQueue();
        // Only the step under the cursor is checked. For example, a card sale that completes with
        // the cursor on SetUserInformationCommand skips that step, while any other step, or no
        // current step, is left as it is. The null check prevents getCommand being called when
        // there is no current step.
        if (commandQueue.getCurrentCommand() != null && commandQueue.getCurrentCommand().getCommand() instanceof SetUserInformationCommand) {
            commandQueue.skipCommand();
        }
        // The skip happens before the callback, so the caller already sees the queue moved past
        // the information step.
        callbackHandler.onTransactionCompleted();
    }

    @Override
    public void onRepeat(int attempt) {
        callbackHandler.onRepeat(attempt);
    }
}
