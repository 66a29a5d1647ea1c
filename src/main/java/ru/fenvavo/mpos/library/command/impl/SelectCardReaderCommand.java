package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;

/**
 * Connects the device the caller chose from those found; the reader then answers the step that
 * found them. Skipped when no device was chosen, as with a reader built into the terminal.
 */
public class SelectCardReaderCommand implements Command<Handler> {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SelectCardReaderCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(Handler handler) {
        serviceDispatcher.selectCardReader(processDataHolder.getDeviceToUse());
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return processDataHolder.getDeviceToUse() != null;
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
