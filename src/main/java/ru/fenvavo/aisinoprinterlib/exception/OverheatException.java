/*
 * Thrown by CommandsManager.printStart when the printer reports it has overheated.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class OverheatException extends PrinterException {
    public OverheatException(String message) {
        super(message);
    }
}
