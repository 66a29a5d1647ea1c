/*
 * Builds a new OnlineCardDataDto from a TransactionDto. The card number and verification type are
 * copied as they are, and a fresh CardTransactionTypeConverter turns the card entry method into
 * the caller-facing card transaction type on each call.
 */
package ru.fenvavo.mpos.service.transactions.util;

import ru.fenvavo.mpos.service.transactions.conversion.hardware.CardTransactionTypeConverter;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * The card data the caller is shown, from the transaction as the reader filled it.
 */
public class OnlineCardDataFiller {

    public OnlineCardDataDto convert(TransactionDto transactionDto) {
        OnlineCardDataDto onlineCardDataDto = new OnlineCardDataDto();
        onlineCardDataDto.setCardNumber(transactionDto.getCardNumber());
        onlineCardDataDto.setCardTransType(new CardTransactionTypeConverter().convert(transactionDto.getCardMethod()));
        onlineCardDataDto.setVerificationType(transactionDto.getVerificationType());
        return onlineCardDataDto;
    }
}
