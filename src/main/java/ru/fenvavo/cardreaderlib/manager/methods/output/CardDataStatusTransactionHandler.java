package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;

/**
 * Outcome of a card read that gave no card data.
 */
public interface CardDataStatusTransactionHandler {
    void unsupportedMethod();

    void error(ErrorEnumInterface errorEnumInterface);
}
