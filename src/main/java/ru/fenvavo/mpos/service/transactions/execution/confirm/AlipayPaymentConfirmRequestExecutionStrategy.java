/*
 * Reuses the card-less confirm strategy unchanged. The constructor only forwards its arguments, so
 * the request, the rule for repeating a confirm and the response handling all come from the
 * parent.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Confirms an Alipay transaction on the server.
 */
public class AlipayPaymentConfirmRequestExecutionStrategy extends TransactionConfirmRequestExecutionStrategy {

    public AlipayPaymentConfirmRequestExecutionStrategy(TransactionDto transactionDto, TransactionData transactionData) {
        super(transactionDto, transactionData);
    }
}
