package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Resumes the caller once the reader has finished what it was asked to do.
 */
public interface WaitReaderHandler {
    void onOperationContinue();
}
