package ru.fenvavo.mpos.service.handling.transactions;

import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.result.PrinterReceiptResult;

/**
 * Gets the outcome of a print, on the main thread.
 */
public interface PrintReceiptTransactionHandler extends Handler {

    void handle(PrinterReceiptResult result);
}
