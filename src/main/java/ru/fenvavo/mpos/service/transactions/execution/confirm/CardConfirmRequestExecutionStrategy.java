/*
 * Sends the confirm request for a card transaction and passes the server's answer on to both the
 * card response handler and the transaction handler. The last ConfirmDto is kept, so a call with
 * null confirmation data resends the same confirmation. For each answer the response handler runs
 * first. The transaction counters then advance unless the call ended with an exception, and only a
 * successful answer marks the transaction completed.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseInCardTransactionHandlerImpl;
import ru.fenvavo.mpos.service.transactions.internal.TransactionOperationConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.network.ConfirmResponse;
import ru.fenvavo.mpos.service.transactions.network.card.CardConfirmTransactionRequest;

/**
 * Confirms a card transaction the host authorised; the reader is finished with the answer. Once
 * the server answered, the transaction's number is used and the terminal moves to the next one; a
 * confirmed transaction is complete.
 */
public class CardConfirmRequestExecutionStrategy implements ConfirmRequestExecutionStrategy<CardTransactionInternalHandler, ConfirmDto> {

    private final CardReaderConv cardReader;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    /**
     * Reused when createAndExecuteRequest is called with null, so a retry sends the confirmation
     * that was given last.
     */
    private ConfirmDto lastConfirmDto;

    public CardConfirmRequestExecutionStrategy(CardReaderConv cardReader, TransactionDto transactionDto, TransactionData transactionData) {
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteRequest(TransactionConfirmationDto transactionConfirmationDto, final CardTransactionInternalHandler handler) {
        // A new DTO is built when fresh data arrives, or on the first call even with null data.
        // Example: calls with A, then null, then B send A, A and B.
        if (transactionConfirmationDto != null || lastConfirmDto == null) {
            lastConfirmDto = new ConfirmDto(transactionDto, transactionConfirmationDto);
        }
        // Created once per request. Every answer and repeat of this request therefore goes to the
        // same response handler, which also holds the reader and the transaction data.
        final ConfirmResponseInCardTransactionHandlerImpl confirmHandler =
                new ConfirmResponseInCardTransactionHandlerImpl(handler, cardReader, transactionData);
        RetrofitNetworkManager.getInstance().executePostRequest(new CardConfirmTransactionRequest(lastConfirmDto, transactionData),
                ConfirmResponse.class, new NetworkCallbackReceiver<ConfirmResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, ConfirmResponse response) {
                        confirmHandler.onResult(new TransactionOperationConfirmOutputData<>(resultType, description, resultCode, response));
                        // WITH_ERROR still advances the number and operational day. Only a call
                        // that ended in an exception leaves them unchanged.
                        if (resultType != ResultType.WITH_EXCEPTION) {
                            handler.onIncreaseTransactionNumberAndOperDay();
                        }
                        // Completion is signalled only for SUCCESSFUL, and only after the counters
                        // have already moved on.
                        if (resultType == ResultType.SUCCESSFUL) {
                            handler.onTransactionCompleted();
                        }
                    }

                    @Override
                    public void onRepeat(int attempt) {
                        // Repeat attempts go only to the response handler. The transaction handler
                        // is not told about them.
                        confirmHandler.onRepeat(attempt);
                    }
                });
    }
}
