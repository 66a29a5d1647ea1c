/*
 * Thrown by CommandsManager.printStart when the printer reports no installed fonts.
 */
package ru.fenvavo.aisinoprinterlib.exception;

public class NoInstalledFontsException extends PrinterException {
    public NoInstalledFontsException(String message) {
        super(message);
    }
}
