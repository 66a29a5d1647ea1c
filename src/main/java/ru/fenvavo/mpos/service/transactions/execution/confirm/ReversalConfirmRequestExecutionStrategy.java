package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Confirms a cancel: the reversal registered under the cancel's own day and number.
 */
public class ReversalConfirmRequestExecutionStrategy extends TransactionConfirmRequestExecutionStrategy {

    public ReversalConfirmRequestExecutionStrategy(TransactionDto transactionDto, TransactionData transactionData) {
        super(transactionDto, transactionData);
    }
}
