/*
 * Holds back a card transaction's completion report until the reader's force disconnect has been
 * signalled. The completion type and data captured at construction are passed unchanged to the
 * completion handler from inside the force-disconnect callback.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteTypeConv;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionCompletionCallbackHandler;

/**
 * Hands how the reader finished the transaction on, once the reader is done with it.
 */
public class CardTransactionCardReaderForceDisconnectCallbackHandler extends ForceDisconnectCallbackWithAutoTimeout {

    private final CompleteTypeConv completeType;
    private final CardTransactionCompletionCallbackHandler completionCallbackHandler;
    private final CompletionTransactionDataConv completionData;

    public CardTransactionCardReaderForceDisconnectCallbackHandler(CompleteTypeConv completeType,
                                                                   CardTransactionCompletionCallbackHandler completionCallbackHandler,
                                                                   CompletionTransactionDataConv completionData) {
        this.completeType = completeType;
        this.completionCallbackHandler = completionCallbackHandler;
        this.completionData = completionData;
    }

    /**
     * Runs on the reader's force-disconnect notification. The handler receives exactly the values
     * given to the constructor, so nothing about the disconnect itself is reported.
     */
    @Override
    public void onCardReaderForceDisconnected() {
        completionCallbackHandler.onCompleteTransaction(completeType, completionData);
    }
}
