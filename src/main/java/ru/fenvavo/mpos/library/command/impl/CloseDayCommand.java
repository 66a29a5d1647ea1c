/*
 * Queues closing the day as one step. Execute passes the handler straight to the dispatcher's
 * closeDay, and the step fits only a call whose callback handler is a CloseDayCallbackHandler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CloseDayCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.CloseDayHandler;

/**
 * Closes the operational day on the server.
 */
public class CloseDayCommand implements Command<CloseDayHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public CloseDayCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(CloseDayHandler handler) {
        serviceDispatcher.closeDay(handler);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // Any other callback handler makes this false, and so does null, since instanceof is false
        // for null.
        return callbackHandler instanceof CloseDayCallbackHandler;
    }
}
