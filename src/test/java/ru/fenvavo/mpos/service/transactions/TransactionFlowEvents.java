/*
 * Records each transaction callback as a short word in a blocking queue, so that a test thread can
 * wait for callbacks coming from the dispatcher and check their order with expect. Status changes
 * are recorded by their enum name and the others by fixed words such as init, data, error and
 * retry; data and error are stored before their word is queued. onSendOrderComplete and onRepeat
 * record nothing, so expected sequences never include them.
 */
package ru.fenvavo.mpos.service.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;

/**
 * Keeps what a transaction's flow handler hears, in order; the card and non-card tests' flows add
 * their own callbacks.
 */
abstract class TransactionFlowEvents implements TransactionFlowHandler {
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    volatile TransactionData data;
    volatile ErrorHandler error;

    /**
     * Takes one event per expected word, in order, and waits up to 20 seconds for each; a timeout
     * fails with "no <event>", and any other event fails as a mismatch. Events beyond the list
     * stay queued for the next call.
     */
    void expect(String... expected) throws InterruptedException {
        for (String event : expected) {
            String heard = events.poll(20, TimeUnit.SECONDS);
            assertNotNull("no " + event, heard);
            assertEquals(event, heard);
        }
    }

    @Override
    public void onTransactionExecutionStatusChanged(TransactionExecutionStatus status) {
        events.add(status.name());
    }

    @Override
    public void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData) {
        error = errorHandler;
        events.add("error");
    }

    @Override
    public void onErrorWithPossibilityToRetry(ErrorHandler errorHandler) {
        error = errorHandler;
        events.add("retry");
    }

    @Override
    public void onSendOrderComplete() {
    }

    @Override
    public void onTransactionInit() {
        events.add("init");
    }

    @Override
    public void onUserInformationRequested(boolean signatureRequired, boolean secondFlag) {
        events.add("userInformation");
    }

    @Override
    public void onTransactionDataReceivedError(TransactionData transactionData) {
        data = transactionData;
        events.add("dataError");
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        data = transactionData;
        events.add("data");
    }

    @Override
    public void onTransactionCompleted() {
        events.add("completed");
    }

    @Override
    public void onRepeat(int attempt) {
    }
}
