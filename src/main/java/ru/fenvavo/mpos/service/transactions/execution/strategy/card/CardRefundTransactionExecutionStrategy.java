package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Card refund of a payment the DTO names by its original day and number: the same steps as a
 * payment, the reader reading the card for a refund.
 */
public class CardRefundTransactionExecutionStrategy extends CardPaymentTransactionExecutionStrategy {

    public CardRefundTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, TransactionDto transactionDto,
                                                  TransactionData transactionData, LocationListenerImpl locationListener) {
        super(dynamicDataHolder, cardReader, transactionDto, transactionData, locationListener);
    }
}
