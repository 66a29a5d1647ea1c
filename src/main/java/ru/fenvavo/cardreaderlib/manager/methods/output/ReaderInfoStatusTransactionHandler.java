package ru.fenvavo.cardreaderlib.manager.methods.output;

public interface ReaderInfoStatusTransactionHandler {
    void unsupportedMethod();
}
