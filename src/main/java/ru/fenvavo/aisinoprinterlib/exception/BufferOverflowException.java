/*
 * Thrown by CommandsManager.printStart when the printer reports a buffer overflow.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class BufferOverflowException extends PrinterException {
    public BufferOverflowException(String message) {
        super(message);
    }
}
