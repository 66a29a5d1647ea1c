package ru.fenvavo.mpos.service.transactions.data.error;

import ru.fenvavo.mpos.service.transactions.data.TransactionData;

/**
 * What the flow handler gets with an error: the transaction's data as far as it came, and the
 * server's result code; either may be null.
 */
public class TransactionErrorData {

    private final TransactionData transactionData;
    private final String resultCode;

    public TransactionErrorData(TransactionData transactionData, String resultCode) {
        this.transactionData = transactionData;
        this.resultCode = resultCode;
    }

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public String getResultCode() {
        return resultCode;
    }
}
