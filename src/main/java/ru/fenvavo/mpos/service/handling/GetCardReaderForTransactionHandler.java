package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;

/**
 * Gets the state of the card reader the next transaction runs on: connected, not reachable, or
 * lost.
 */
public interface GetCardReaderForTransactionHandler extends Handler {

    void handle(GetCardReaderForTransactionResult result);
}
