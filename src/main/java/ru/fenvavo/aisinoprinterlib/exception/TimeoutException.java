/*
 * Thrown by CommandsManager.printStart when the printer reports that it timed out.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class TimeoutException extends PrinterException {
    public TimeoutException(String message) {
        super(message);
    }
}
