package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.CallbackHandler;

/**
 * The caller's side of the card reader a transaction runs on.
 */
public interface GetCardReaderForTransactionCallbackHandler extends CallbackHandler {

    /**
     * The reader was lost or could not be reached; with canReconnect the caller may select it
     * again.
     */
    void onDisconnectedEventReceivedOrCanNotEstablishConnection(boolean canReconnect, String description);
}
