/*
 * A reversal step that stays inactive until setRevertMode is given a non-null mode. canBeExecuted
 * requires both a TransactionCallbackHandler and a mode, and isRequired returns false, so the step
 * is optional. On execute the stored mode goes to the dispatcher's reversal request, and the
 * handler is not used.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;

/**
 * Reverses the transaction just run. Optional: it runs only when the caller asked for it, and a
 * transaction that is kept never takes it.
 */
public class RevertCurrentOperationCommand implements Command<TransactionFlowHandler> {

    private final ServiceDispatcher serviceDispatcher;
    /**
     * Not final and not set by the constructor, so it stays null until setRevertMode is called.
     * Setting it back to null makes the step unable to run again.
     */
    private RevertMode revertMode;

    public RevertCurrentOperationCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    public void setRevertMode(RevertMode revertMode) {
        this.revertMode = revertMode;
    }

    @Override
    public void execute(TransactionFlowHandler handler) {
        serviceDispatcher.sendTransactionReversalRequest(revertMode);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof TransactionCallbackHandler && revertMode != null;
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
