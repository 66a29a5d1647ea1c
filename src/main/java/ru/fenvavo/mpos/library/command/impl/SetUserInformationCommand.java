package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;

/**
 * Confirms the transaction the server accepted, with where the buyer's receipt goes
 * (onUserInformationRequested).
 */
public class SetUserInformationCommand implements Command<TransactionFlowHandler> {

    private final ServiceDispatcher serviceDispatcher;
    private TransactionConfirmationDto transactionConfirmationDto;

    public SetUserInformationCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    /**
     * The buyer's e-mail and phone the caller gives with the call; null for none.
     */
    public void setTransactionConfirmationDto(TransactionConfirmationDto transactionConfirmationDto) {
        this.transactionConfirmationDto = transactionConfirmationDto;
    }

    @Override
    public void execute(TransactionFlowHandler handler) {
        serviceDispatcher.setUserInformation(transactionConfirmationDto);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof TransactionCallbackHandler;
    }
}
