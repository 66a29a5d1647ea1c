package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteTypeConv;

/**
 * Hears how the reader finished a card transaction, once it is disconnected or done with it.
 */
public interface CardTransactionCompletionCallbackHandler {

    void onCompleteTransaction(CompleteTypeConv completeType, CompletionTransactionDataConv completionData);
}
