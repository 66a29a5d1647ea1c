/*
 * Starts the transaction described by the data given at construction and hands the dispatcher the
 * flow handler that will receive its events. It fits any TransactionCallbackHandler, including the
 * card one.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Starts a transaction; its flow goes to the handler.
 */
public class StartTransactionCommand implements Command<TransactionFlowHandler> {

    private final ServiceDispatcher serviceDispatcher;
    /**
     * Stored as given and passed on unchanged; this step neither copies nor checks it.
     */
    private final TransactionDto transactionDto;

    public StartTransactionCommand(ServiceDispatcher serviceDispatcher, TransactionDto transactionDto) {
        this.serviceDispatcher = serviceDispatcher;
        this.transactionDto = transactionDto;
    }

    @Override
    public void execute(TransactionFlowHandler handler) {
        // The dto comes first and the handler second, the reverse of the argument order the other
        // dispatcher calls here use.
        serviceDispatcher.startTransaction(transactionDto, handler);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof TransactionCallbackHandler;
    }
}
