/*
 * Asks the dispatcher for the transaction's card reader, using the type recorded in the shared
 * ProcessDataHolder. The holder is read only when the step runs, so it must be filled before then.
 * The step fits only a CardTransactionCallbackHandler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;

/**
 * Connects the card reader the transaction is to run on.
 */
public class SetDeviceToUseCommand implements Command<GetCardReaderForTransactionHandler> {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SetDeviceToUseCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(GetCardReaderForTransactionHandler handler) {
        // getCardReaderToUse must be non-null when this runs; if it is null, calling
        // getCardReaderType on it throws NullPointerException.
        serviceDispatcher.getCardReaderForTransaction(handler, processDataHolder.getCardReaderToUse().getCardReaderType());
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof CardTransactionCallbackHandler;
    }
}
