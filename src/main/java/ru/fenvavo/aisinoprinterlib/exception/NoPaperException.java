/*
 * Thrown by CommandsManager.printStart when the printer reports it is out of paper.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class NoPaperException extends PrinterException {
    public NoPaperException(String message) {
        super(message);
    }
}
