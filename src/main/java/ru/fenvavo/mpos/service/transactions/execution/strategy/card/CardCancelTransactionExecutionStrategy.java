package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;

/**
 * Card cancel of a payment the DTO names for reversal: the server reverses it in full under the
 * cancel's own number, and the cancel is confirmed. The readers do not read a card for a cancel,
 * so the reader's part goes straight to the confirm.
 */
public class CardCancelTransactionExecutionStrategy extends CardPaymentTransactionExecutionStrategy {

    public CardCancelTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, TransactionDto transactionDto,
                                                  TransactionData transactionData, LocationListenerImpl locationListener) {
        super(dynamicDataHolder, cardReader, transactionDto, transactionData, locationListener,
                new ReversalRequestExecutionStrategy(RevertMode.FULL, transactionDto, transactionData));
    }

    @Override
    public void startTransaction(boolean openInputScreen) {
        sendFinalRequest(null);
    }
}
