package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;

/**
 * Reacts to the transaction's card reader being lost or out of reach.
 */
public interface CardReaderDisconnectingHandler {

    void handle(GetCardReaderForTransactionResult result, M4BankMposClientInterface m4BankMposClientInterface,
                GetCardReaderForTransactionCallbackHandler getCardReaderForTransactionCallbackHandler);

    /**
     * Tells the server the running operation timed out on the reader.
     */
    void sendDisconnectStatusError(TransactionTypeConv transactionTypeConv);
}
