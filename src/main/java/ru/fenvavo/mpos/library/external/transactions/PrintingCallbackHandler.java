/*
 * Receives the outcome of a print through one callback; the wrong-call signal comes from
 * CallbackHandler.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.handling.result.PrinterReceiptResult;

/**
 * The caller's side of a print.
 */
public interface PrintingCallbackHandler extends CallbackHandler {

    void onPrintingCompleted(PrinterReceiptResult result);
}
