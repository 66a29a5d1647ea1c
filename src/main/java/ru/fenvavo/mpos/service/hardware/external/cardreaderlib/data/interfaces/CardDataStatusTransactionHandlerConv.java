package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;

/**
 * Outcome of a card read that gave no card data.
 */
public interface CardDataStatusTransactionHandlerConv {
    void success(CardDataConv cardData);

    void error(ErrorEnumInterfaceConv errorEnumInterface);

    void unsupportedMethod();
}
