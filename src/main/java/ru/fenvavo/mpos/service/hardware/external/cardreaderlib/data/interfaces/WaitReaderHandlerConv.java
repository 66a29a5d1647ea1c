package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

/**
 * Resumes the caller once the reader has finished what it was asked to do.
 */
public interface WaitReaderHandlerConv {
    void onOperationContinue();
}
