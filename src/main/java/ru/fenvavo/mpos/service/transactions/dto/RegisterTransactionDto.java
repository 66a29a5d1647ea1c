package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

/**
 * A register request's data: the transaction as the caller asked for it, and how its money moves.
 */
public class RegisterTransactionDto implements DataTransferObject {

    private final TransactionDto transactionDto;
    private final TransactionMoneyInteractionType moneyInteractionType;

    public RegisterTransactionDto(TransactionDto transactionDto, TransactionMoneyInteractionType moneyInteractionType) {
        this.transactionDto = transactionDto;
        this.moneyInteractionType = moneyInteractionType;
    }

    public TransactionDto getTransactionDto() {
        return transactionDto;
    }

    public TransactionMoneyInteractionType getMoneyInteractionType() {
        return moneyInteractionType;
    }
}
