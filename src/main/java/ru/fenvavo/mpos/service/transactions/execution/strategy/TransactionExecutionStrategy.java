package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

/**
 * Runs one transaction step by step: start, send online, confirm with the user's information;
 * a failed request can be repeated and the last transaction reversed.
 */
public interface TransactionExecutionStrategy<T extends TransactionInternalHandler> {

    void startTransaction(T handler);

    void sendOnline();

    void setUserInformation(TransactionConfirmationDto transactionConfirmationDto);

    void tryToRepeatExecuteLastRequest();

    void sendTransactionReversalRequest(RevertMode revertMode);

    void completeTransaction();

    void abortTransaction(String errorMessage, String errorCode);

    void abortTransactionWithPossibilityToRetry(String errorMessage, String errorCode);

    void setHandler(T handler);

    void setSkipCompleteTransaction(boolean isSkip);
}
