/*
 * Outcome of scanBarCode; the one outcome declared is that scanning is unsupported.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

public interface ScanBarCodeResultHandler {
    void unsupportedMethod();
}
