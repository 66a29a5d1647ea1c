package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.firmware.CardReaderFirmwareManager;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.UpdateFirmwareComponent;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractCardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;

/**
 * Firmware update of the reader: the files of the reader's firmware are downloaded from the
 * server (going on after an interruption), then given to the reader; once it took them, the reader
 * is disconnected and the update is complete.
 */
public class UpdateFirmwareTransactionExecutionStrategy extends AbstractCardTransactionExecutionStrategy<CardTransactionInternalHandler,
        BaseSessionResponse, InternalHandler<RegisterTransactionOutputData<BaseSessionResponse>>> {

    private final CardReaderFirmwareManager firmwareManager;
    private UpdateFirmwareComponent updateFirmwareComponent;

    public UpdateFirmwareTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, TransactionDto transactionDto,
                                                      TransactionData transactionData, LocationListenerImpl locationListener) {
        super(dynamicDataHolder, null, null, locationListener, cardReader);
        firmwareManager = new CardReaderFirmwareManager(cardReader, transactionDto);
    }

    @Override
    public void startTransaction(CardTransactionInternalHandler handler) {
        setHandler(handler);
        this.handler.onUpdateStarted();
        updateFirmwareComponent = new UpdateFirmwareComponent(cardReader, this.handler, this);
        firmwareManager.download(updateFirmwareComponent);
    }

    /**
     * The firmware is downloaded: the reader takes it.
     */
    @Override
    public void startTransaction(boolean openInputScreen) {
        firmwareManager.install(updateFirmwareComponent);
    }

    /**
     * The reader took the firmware.
     */
    @Override
    public void startTransactionWithCardReader() {
        completeTransaction();
    }
}
