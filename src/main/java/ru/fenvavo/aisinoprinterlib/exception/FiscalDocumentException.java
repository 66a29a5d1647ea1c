/*
 * Thrown by FiscalReceiptCopyInstruction when there is no successfully printed receipt to copy.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class FiscalDocumentException extends PrinterException {
    public FiscalDocumentException(String message) {
        super(message);
    }
}
