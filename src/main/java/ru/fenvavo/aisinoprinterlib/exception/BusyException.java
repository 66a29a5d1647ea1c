/*
 * Thrown by CommandsManager.printStart when the printer reports it is busy.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class BusyException extends PrinterException {
    public BusyException(String message) {
        super(message);
    }
}
