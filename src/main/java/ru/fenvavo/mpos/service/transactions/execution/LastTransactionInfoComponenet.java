/*
 * Handles the card reader's answer to a last-transaction-info request. A completion is passed
 * unchanged to the card execution strategy's completeLastTransactionInfo. An error
 * force-disconnects the reader, then reports the converted reader error with an empty
 * TransactionErrorData.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ErrorEnumInterfaceConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;
import ru.fenvavo.mpos.service.hardware.lastInfo.CardReaderLastTransactionInfoInternalHandler;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class LastTransactionInfoComponenet implements CardReaderLastTransactionInfoInternalHandler{

    private final CardReaderConv cardReader;
    private final TransactionInternalHandler handler;
    private final CardTransactionExecutionStrategy cardTransactionExecutionStrategy;

    public LastTransactionInfoComponenet(CardReaderConv cardReader, TransactionInternalHandler handler, CardTransactionExecutionStrategy cardTransactionExecutionStrategy) {
        this.cardReader = cardReader;
        this.handler = handler;
        this.cardTransactionExecutionStrategy = cardTransactionExecutionStrategy;
    }

    @Override
    public void onError(final ErrorEnumInterfaceConv errorEnumInterface) {
        // A disconnect timeout runs the same reporting code as a successful disconnect, so the
        // handler gets the error either way.
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackConv() {
            @Override
            public void onCardReaderForceDisconnected() {
                // Both payload fields are null because no transaction data is tied to this
                // request.
                handler.onError(
                        AllError.convertByErrorHandler(errorEnumInterface.getCommonEnumByCode(errorEnumInterface.getCode())), new TransactionErrorData(null,null));
            }

            @Override
            public void onTimeout() {
                onCardReaderForceDisconnected();
            }
        });

    }

    @Override
    public void onComplite(final TransactionCompletionDataConv transactionCompletionData) {
        cardTransactionExecutionStrategy.completeLastTransactionInfo(transactionCompletionData);
    }
}
