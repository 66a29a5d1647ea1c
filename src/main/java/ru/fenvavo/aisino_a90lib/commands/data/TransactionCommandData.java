/*
 * Base of the inputs that belong to a transaction; it holds the transaction type, fixed at
 * construction, for subclasses.
 */
package ru.fenvavo.aisino_a90lib.commands.data;

import ru.fenvavo.aisino_common.data.TransactionType;

public abstract class TransactionCommandData extends CommandData {
    private final TransactionType transactionType;

    public TransactionCommandData(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }
}
