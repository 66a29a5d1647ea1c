package ru.fenvavo.cardreaderlib.manager.methods.output;

public interface CardDataStatusTransactionHandler {
    void unsupportedMethod();
}
