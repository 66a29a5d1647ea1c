/*
 * Registers an e-commerce transaction through the card-less register strategy with the ECOM money
 * interaction type. Only the class the answer is parsed into is changed.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataParameters;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;
import ru.fenvavo.mpos.service.transactions.network.ecom.EcomRegisterTransactionResponse;

/**
 * Registers an e-commerce transaction; the answer carries the payment form's URL.
 */
public class EcomRegisterRequestExecutionStrategy extends TransactionRegisterRequestExecutionStrategy {

    public EcomRegisterRequestExecutionStrategy(TransactionDto transactionDto, PIDataParameters parameters) {
        super(transactionDto, parameters, TransactionMoneyInteractionType.ECOM);
    }

    /**
     * Replaces the parent's RegisterTransactionResponse, so the server's answer is read into the
     * e-commerce subclass and the caller receives that type.
     */
    @Override
    protected Class<? extends RegisterTransactionResponse> getResponseClass() {
        return EcomRegisterTransactionResponse.class;
    }
}
