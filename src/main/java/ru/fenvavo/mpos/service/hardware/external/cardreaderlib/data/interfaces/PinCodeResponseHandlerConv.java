package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

/**
 * Receives the reader's requests for a PIN (the reader's PinCodeResponseHandler).
 */
public interface PinCodeResponseHandlerConv {
}
