/*
 * Wraps the connection check as a queued step. Execute hands the given handler to the
 * configuration service that the dispatcher returns at run time. The step fits only a call whose
 * callback handler is a ConfigurationCallbackHandler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.ConfigurationCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;

/**
 * Asks the server for its time and whether the device may register.
 */
public class CheckConnectionCommand implements Command<CheckConnectionHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public CheckConnectionCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(CheckConnectionHandler handler) {
        // The configuration service is looked up on each run rather than stored in a field, so the
        // step uses whatever service the dispatcher returns when it executes.
        serviceDispatcher.getConfigurationService().checkConnection(handler);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof ConfigurationCallbackHandler;
    }
}
