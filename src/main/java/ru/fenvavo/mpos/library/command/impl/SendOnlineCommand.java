/*
 * Tells the dispatcher to send the prepared transaction online. The handler argument is not
 * forwarded, and the step fits any TransactionCallbackHandler, which
 * CardTransactionCallbackHandler also is.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;

/**
 * Sends the transaction to the server once it is ready (onTransactionInit).
 */
public class SendOnlineCommand implements Command<TransactionFlowHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public SendOnlineCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(TransactionFlowHandler handler) {
        // Takes no arguments, so what gets sent depends only on the state the dispatcher holds
        // when this runs.
        serviceDispatcher.sendOnline();
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof TransactionCallbackHandler;
    }
}
