package ru.fenvavo.cardreaderlib.manager.methods.output;

public interface StatusTransactionHandler {
    void unsupportedMethod();
}
