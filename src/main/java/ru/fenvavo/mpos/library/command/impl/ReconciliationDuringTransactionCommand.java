/*
 * Builds a new reconciliation request from the interrupted transaction and starts it through the
 * dispatcher with the same flow handler. The reconciliation's events therefore reach the caller
 * along the same path as the transaction's. Only the card reader type and configuration data are
 * copied over; no other field of the original is carried into the reconciliation. The step fits
 * only a CardTransactionCallbackHandler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * A reconciliation the server asked for in the middle of a transaction, on the transaction's
 * reader; the transaction runs again after it.
 */
public class ReconciliationDuringTransactionCommand implements Command<TransactionFlowHandler> {

    private final ServiceDispatcher serviceDispatcher;
    /**
     * The interrupted transaction. It is read only for its reader type and configuration data and
     * is never modified here.
     */
    private final TransactionDto transactionDto;

    public ReconciliationDuringTransactionCommand(ServiceDispatcher serviceDispatcher, TransactionDto transactionDto) {
        this.serviceDispatcher = serviceDispatcher;
        this.transactionDto = transactionDto;
    }

    @Override
    public void execute(TransactionFlowHandler handler) {
        TransactionDto reconciliation = new TransactionDto();
        // The money interaction is set to card explicitly, because the reconciliation runs on the
        // same reader as the transaction.
        reconciliation.setTransactionType(TransactionTypeConv.RECONCILIATION);
        reconciliation.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CARD);
        reconciliation.setCardReaderType(transactionDto.getCardReaderType());
        reconciliation.setConfigurationData(transactionDto.getConfigurationData());
        serviceDispatcher.startTransaction(reconciliation, handler);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof CardTransactionCallbackHandler;
    }
}
