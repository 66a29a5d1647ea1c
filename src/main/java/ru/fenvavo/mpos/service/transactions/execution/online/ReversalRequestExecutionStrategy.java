/*
 * Posts a reversal request built from the revert mode and the DTO, in one of two ways.
 * createAndExecuteTransactionRegisterRequest parses the answer as a register response and leaves
 * all handling to the callback receiver. createAndExecuteTransactionRequest parses it as a
 * transaction response and drives the handler itself. getTransactionData exposes the same data
 * object that is reported on completion or error.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;
import ru.fenvavo.mpos.service.transactions.network.ReversalTransactionRequest;
import ru.fenvavo.mpos.service.transactions.network.TransactionResponse;

/**
 * Asks the server to reverse the transaction the DTO names for reversal. As a cancel's first step
 * the answer goes to the register callback handler and the cancel is confirmed afterwards; as the
 * reversal of the last transaction it is complete with the server's answer.
 */
public class ReversalRequestExecutionStrategy implements
        OnlineRequestExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {

    private final RevertMode revertMode;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;

    public ReversalRequestExecutionStrategy(RevertMode revertMode, TransactionDto transactionDto, TransactionData transactionData) {
        this.revertMode = revertMode;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    public TransactionData getTransactionData() {
        return transactionData;
    }

    @Override
    public void createAndExecuteTransactionRegisterRequest(TransactionRegisterInternalCallbackHandler callbackHandler) {
        // Both methods send the same request built from the same fields. Only the response class
        // and the receiver differ.
        RetrofitNetworkManager.getInstance().executePostRequest(new ReversalTransactionRequest(revertMode, transactionDto),
                RegisterTransactionResponse.class, new RegisterTransactionRequestNetworkCallbackReceiver(callbackHandler));
    }

    /**
     * Reverses the last transaction; once the server answered, the reversal's number is used.
     */
    public void createAndExecuteTransactionRequest(TransactionInternalHandler handler) {
        RetrofitNetworkManager.getInstance().executePostRequest(new ReversalTransactionRequest(revertMode, transactionDto),
                TransactionResponse.class, new NetworkCallbackReceiver<TransactionResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, TransactionResponse response) {
                        // On WITH_EXCEPTION the error is offered for retry, and the method returns
                        // before onResult and before the counter update. The transaction number
                        // and operational day stay as they were.
                        if (resultType == ResultType.WITH_EXCEPTION) {
                            handler.onErrorWithPossibilityToRetry(AllError.getErrorHandlerServer(description, resultCode));
                            return;
                        }
                        // Every answer other than an exception reaches onResult first, whether it
                        // succeeded or failed.
                        handler.onResult(new TransactionOutputData(resultType, description, resultCode, response));
                        // On success the steps run in order: the data is handed over, the counters
                        // advance, and completion is signalled last.
                        if (resultType == ResultType.SUCCESSFUL) {
                            handler.onTransactionDataReceived(transactionData);
                            handler.onIncreaseTransactionNumberAndOperDay();
                            handler.onTransactionCompleted();
                        } else {
                            // A failed answer still advances the number and operational day before
                            // the error is reported, as on success. Any answer from the server
                            // uses up the number. The error data carries the transaction data and
                            // the server's result code.
                            handler.onIncreaseTransactionNumberAndOperDay();
                            handler.onError(AllError.getErrorHandlerServer(description, resultCode),
                                    new TransactionErrorData(transactionData, resultCode));
                        }
                    }

                    @Override
                    public void onRepeat(int attempt) {
                        // Repeat attempts are passed straight to the handler, with no effect on
                        // the counters.
                        handler.onRepeat(attempt);
                    }
                });
    }
}
