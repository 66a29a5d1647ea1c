/*
 * Receives the outcome of a card reader firmware step and decides how the transaction continues. A
 * finished download restarts the transaction through startTransaction(false). Success and
 * success-with-exception both continue with startTransactionWithCardReader, and the exception's
 * error is ignored. An error force-disconnects the reader, then reports to the handler with an
 * empty TransactionErrorData.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;
import ru.fenvavo.mpos.service.hardware.firmware.CardReaderFirmwareInternalHandler;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class UpdateFirmwareComponent implements CardReaderFirmwareInternalHandler {

    private final CardReaderConv cardReader;
    private final TransactionInternalHandler handler;
    private final CardTransactionExecutionStrategy cardTransactionExecutionStrategy;

    public UpdateFirmwareComponent(CardReaderConv cardReader, TransactionInternalHandler handler, CardTransactionExecutionStrategy cardTransactionExecutionStrategy) {
        this.cardReader = cardReader;
        this.handler = handler;
        this.cardTransactionExecutionStrategy = cardTransactionExecutionStrategy;
    }

    @Override
    public void downloadOnSuccess() {
        cardTransactionExecutionStrategy.startTransaction(false);
    }

    @Override
    public void onSuccess() {
        cardTransactionExecutionStrategy.startTransactionWithCardReader();
    }

    @Override
    public void onSuccessException(AllReaderErrorConv allReaderError) {
        // The reader error passed in is not used; this behaves exactly like onSuccess.
        onSuccess();
    }

    @Override
    public void onError(final AllReaderErrorConv errorEnumInterface) {
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackConv() {
            @Override
            public void onCardReaderForceDisconnected() {
                // A null error is reported as AllReaderErrorConv.DOWLOAD_ERROR, converted through
                // the same AllError.convertByErrorHandler path.
                if (errorEnumInterface != null){
                    handler.onError(
                            AllError.convertByErrorHandler(errorEnumInterface.getCommonEnumByCode(errorEnumInterface.getCode())), new TransactionErrorData(null,null));
                } else {
                    handler.onError(AllError.convertByErrorHandler(AllReaderErrorConv.DOWLOAD_ERROR), new TransactionErrorData(null, null));
                }
            }

            @Override
            public void onTimeout() {
                // A disconnect timeout reports the same error as a completed disconnect.
                onCardReaderForceDisconnected();
            }
        });
    }
}
