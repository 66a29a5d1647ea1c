/*
 * Collects every callback of the five command handler interfaces into one blocking queue, so a
 * test thread can wait for results produced on another thread. Each callback adds exactly one
 * item: result objects as they arrive, the encrypted data or KCV taken out of their results, or a
 * built string for the fallback and tap-again events. A test reads the items back in arrival order
 * through next().
 */
package ru.fenvavo.aisino_a90lib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.aisino_common.command.results.CompleteTransactionCommandResultData;
import ru.fenvavo.aisino_common.command.results.EncryptByCustomSessionKeyCommandResultData;
import ru.fenvavo.aisino_common.command.results.PaymentCommandResultData;
import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;
import ru.fenvavo.aisino_common.command.results.WriteKeyCommandResultData;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.handlers.CompleteTransactionCallbackHandler;
import ru.fenvavo.aisino_common.handlers.EncryptByCustomSessionKeyCallbackHandler;
import ru.fenvavo.aisino_common.handlers.PaymentCallbackHandler;
import ru.fenvavo.aisino_common.handlers.ReadCardCallbackHandler;
import ru.fenvavo.aisino_common.handlers.WriteKeyCallbackHandler;

/** Test handler of every command: keeps what arrives, in order. */
public class Recorder implements ReadCardCallbackHandler, EncryptByCustomSessionKeyCallbackHandler, PaymentCallbackHandler,
        CompleteTransactionCallbackHandler, WriteKeyCallbackHandler {
    /**
     * Unbounded LinkedBlockingQueue, so add never blocks or fails on capacity in a callback
     * thread, and items leave in the order they were added.
     */
    public final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /**
     * Waits up to 10 seconds and returns null if nothing arrives. The cast is unchecked, so
     * expecting the wrong type fails only at the caller, with a ClassCastException when the value
     * is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T next() throws InterruptedException {
        return (T) results.poll(10, TimeUnit.SECONDS);
    }

    public void onError(CommandError error) { results.add(error); }
    public void onCardRead(ReadCardCommandResultData resultData) { results.add(resultData); }
    /**
     * Recorded as one string such as "fallback true 2", so tests compare the flag and counter by
     * text.
     */
    public void onFallback(boolean chipForbidden, int incorrectChipCounter) { results.add("fallback " + chipForbidden + " " + incorrectChipCounter); }
    public void onTapAgain() { results.add("tap again"); }
    public void onDataEncrypted(EncryptByCustomSessionKeyCommandResultData resultData) { results.add(resultData.getEncryptedData()); }
    public void onPaymentProcessed(PaymentCommandResultData resultData) { results.add(resultData); }
    public void onTransactionCompleted(CompleteTransactionCommandResultData resultData) { results.add(resultData); }
    public void onKeyWritten(WriteKeyCommandResultData resultData) { results.add(resultData.getKcv()); }
}
