/*
 * Asks the dispatcher to send its last request again. The handler passed to execute is ignored,
 * and the step fits any TransactionCallbackHandler, including the card one.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;

/**
 * Sends the request that got no answer again (onErrorWithPossibilityToRetry).
 */
public class RepeatLastRequestCommand implements Command<TransactionFlowHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public RepeatLastRequestCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(TransactionFlowHandler handler) {
        // The handler is not passed on, so the dispatcher decides what this repeat reports and
        // where the report goes.
        serviceDispatcher.tryToRepeatExecuteLastRequest();
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof TransactionCallbackHandler;
    }
}
