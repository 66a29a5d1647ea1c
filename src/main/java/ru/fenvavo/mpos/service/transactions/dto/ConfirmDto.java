/*
 * Pairs the running transaction's TransactionDto with the user's TransactionConfirmationDto as one
 * DataTransferObject. Both references are final and set only by the constructor.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

/**
 * A confirm request's data: the session, the transaction's numbers and the user's information.
 */
public class ConfirmDto implements DataTransferObject {

    private final TransactionDto transactionDto;
    /**
     * The confirmation part may hold a null email or phone, and this class passes it on as is.
     */
    private final TransactionConfirmationDto transactionConfirmationDto;

    public ConfirmDto(TransactionDto transactionDto, TransactionConfirmationDto transactionConfirmationDto) {
        this.transactionDto = transactionDto;
        this.transactionConfirmationDto = transactionConfirmationDto;
    }

    public TransactionDto getTransactionDto() {
        return transactionDto;
    }

    public TransactionConfirmationDto getTransactionConfirmationDto() {
        return transactionConfirmationDto;
    }
}
