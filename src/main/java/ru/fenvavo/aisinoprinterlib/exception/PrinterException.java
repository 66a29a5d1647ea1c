package ru.fenvavo.aisinoprinterlib.exception;

/**
 * A print job failed. Its subclasses name the printer fault that PrintingAsyncTask reports as an
 * ErrorCode.
 */
public class PrinterException extends Exception {
    public PrinterException(String message) {
        super(message);
    }
}
