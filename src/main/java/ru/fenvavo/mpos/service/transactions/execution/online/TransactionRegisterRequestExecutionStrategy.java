/*
 * Supplies the three hooks of the generic register strategy for transactions without a card
 * reader: the request data, the request object and the response class. The request data combines
 * the DTO with the money interaction type chosen at construction. getRequest casts that data back,
 * so the two hooks must stay consistent with each other.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataParameters;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.RegisterTransactionDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionRequest;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

/**
 * Registers a transaction without a card reader, its money moving the given way.
 */
public class TransactionRegisterRequestExecutionStrategy
        extends RegisterPaymentTransactionRequestExecutionStrategy<TransactionInternalHandler> {

    private final TransactionMoneyInteractionType moneyInteractionType;

    public TransactionRegisterRequestExecutionStrategy(TransactionDto transactionDto, PIDataParameters parameters,
                                                       TransactionMoneyInteractionType moneyInteractionType) {
        super(transactionDto, parameters);
        this.moneyInteractionType = moneyInteractionType;
    }

    @Override
    protected DataTransferObject formRequestData() {
        // A new DTO is built on each call from the current transactionDto and the fixed
        // interaction type.
        return new RegisterTransactionDto(transactionDto, moneyInteractionType);
    }

    @Override
    protected BaseRequest getRequest(TransactionTypeConv transactionTypeConv, DataTransferObject dataTransferObject) {
        // The cast expects exactly what formRequestData returned. Any other DataTransferObject
        // type would throw ClassCastException here.
        return new RegisterTransactionRequest(transactionTypeConv, (RegisterTransactionDto) dataTransferObject);
    }

    @Override
    protected Class<? extends RegisterTransactionResponse> getResponseClass() {
        // Subclasses override this to parse the answer into their own response subclass. The
        // e-commerce strategy does this.
        return RegisterTransactionResponse.class;
    }
}
