package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Receives the reader's requests for a PIN.
 */
public interface PinCodeResponseHandler {
}
