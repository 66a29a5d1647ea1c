/*
 * Keeps one shared value, the last request type of the running transaction, behind synchronized
 * accessors so that a thread reading it sees what another thread last set; it reads as null until
 * the first set.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;

/**
 * State of the running transaction: the request that was sent last.
 */
public class TransactionDataHolder {

    private TransactionRequest transactionLastExecutedRequest;

    public synchronized TransactionRequest getTransactionLastExecutedRequest() {
        return transactionLastExecutedRequest;
    }

    public synchronized void setTransactionLastExecutedRequest(TransactionRequest transactionLastExecutedRequest) {
        this.transactionLastExecutedRequest = transactionLastExecutedRequest;
    }
}
