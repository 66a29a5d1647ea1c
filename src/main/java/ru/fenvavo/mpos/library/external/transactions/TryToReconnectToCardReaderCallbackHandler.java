package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.CallbackHandler;

/**
 * The caller's side of an operation that needs the reader again before it can go on.
 */
public interface TryToReconnectToCardReaderCallbackHandler extends CallbackHandler {

    void onReconnectNeededToProcess();
}
