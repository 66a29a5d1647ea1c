package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataParameters;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Registers an Alipay transaction, with the instrument's timeout when the server set one.
 */
public class AlipayPaymentRequestExecutionStrategy extends TransactionRegisterRequestExecutionStrategy {

    public AlipayPaymentRequestExecutionStrategy(TransactionDto transactionDto, PIDataParameters parameters) {
        super(transactionDto, parameters, TransactionMoneyInteractionType.ALIPAY);
    }
}
