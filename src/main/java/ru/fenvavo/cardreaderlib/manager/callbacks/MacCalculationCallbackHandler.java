package ru.fenvavo.cardreaderlib.manager.callbacks;

public interface MacCalculationCallbackHandler {
    void unsupportedMethod();
}
