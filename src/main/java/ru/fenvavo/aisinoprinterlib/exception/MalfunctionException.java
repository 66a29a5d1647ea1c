/*
 * Thrown by CommandsManager.printStart when the printer reports a fault.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class MalfunctionException extends PrinterException {
    public MalfunctionException(String message) {
        super(message);
    }
}
