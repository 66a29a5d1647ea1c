/*
 * Builds and posts the confirm request for a transaction that needs no card reader. The server's
 * answer is handed to a confirm callback receiver that wraps a response handler. The last
 * ConfirmDto is remembered across calls, so null confirmation data resends it. Subclasses reach
 * the DTO and the transaction data through protected fields.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.TransactionConfirmResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.network.ConfirmRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.ConfirmResponse;
import ru.fenvavo.mpos.service.transactions.network.ConfirmTransactionRequest;

/**
 * Confirms a transaction without a card reader on the server.
 */
public class TransactionConfirmRequestExecutionStrategy implements ConfirmRequestExecutionStrategy<TransactionInternalHandler, ConfirmDto> {

    protected final TransactionDto transactionDto;
    protected final TransactionData transactionData;
    /**
     * Private, unlike the fields above, so only createAndExecuteRequest decides when the stored
     * confirmation is replaced.
     */
    private ConfirmDto lastConfirmDto;

    public TransactionConfirmRequestExecutionStrategy(TransactionDto transactionDto, TransactionData transactionData) {
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteRequest(TransactionConfirmationDto transactionConfirmationDto, TransactionInternalHandler handler) {
        // Fresh data replaces the stored DTO, and null reuses it. The first call always builds
        // one, even from null data.
        if (transactionConfirmationDto != null || lastConfirmDto == null) {
            lastConfirmDto = new ConfirmDto(transactionDto, transactionConfirmationDto);
        }
        // A new receiver and response handler are created on every call, so nothing from an
        // earlier answer's handling carries over to a retry.
        RetrofitNetworkManager.getInstance().executePostRequest(new ConfirmTransactionRequest(lastConfirmDto),
                ConfirmResponse.class,
                new ConfirmRequestNetworkCallbackReceiver<>(new TransactionConfirmResponseHandlerImpl(handler, transactionData)));
    }
}
