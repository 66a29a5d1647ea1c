package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.ConfirmResponse;

/**
 * Ends a transaction without a card reader on the server's answer to its confirm: the data and
 * completion on success, an error otherwise; without an answer the confirm can be repeated. Once
 * the server answered, the transaction's number is used and the terminal moves to the next one.
 */
public class TransactionConfirmResponseHandlerImpl implements ConfirmResponseHandler<ConfirmOutputData<ConfirmResponse>> {

    private final TransactionInternalHandler handler;
    private final TransactionData transactionData;

    public TransactionConfirmResponseHandlerImpl(TransactionInternalHandler handler, TransactionData transactionData) {
        this.handler = handler;
        this.transactionData = transactionData;
    }

    @Override
    public void onResult(ConfirmOutputData<ConfirmResponse> confirmOutputData) {
        if (confirmOutputData.getResultType() == ResultType.WITH_EXCEPTION) {
            handler.onErrorWithPossibilityToRetry(AllError.getErrorHandlerServer(confirmOutputData.getDescription(),
                    confirmOutputData.getResultCode()));
            return;
        }
        handler.onResult(confirmOutputData);
        if (confirmOutputData.getResultType() == ResultType.SUCCESSFUL) {
            // The data take the transaction's own numbers before the counters move on.
            handler.onTransactionDataReceived(transactionData);
            handler.onIncreaseTransactionNumberAndOperDay();
            handler.onTransactionCompleted();
        } else {
            handler.onIncreaseTransactionNumberAndOperDay();
            handler.onError(AllError.getErrorHandlerServer(confirmOutputData.getDescription(), confirmOutputData.getResultCode()),
                    new TransactionErrorData(transactionData, confirmOutputData.getResultCode()));
        }
    }

    @Override
    public void onRepeat(int attempt) {
        handler.onRepeat(attempt);
    }
}
