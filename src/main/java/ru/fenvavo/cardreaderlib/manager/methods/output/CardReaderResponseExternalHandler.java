/*
 * Receives a card transaction's outcomes in the business layer as parsed card data.
 * onCompleteTransaction tells, through CompleteType, whether the reader completed the transaction,
 * declined it or needs an advice. After onRequiredOnlineVerification the host's answer goes back
 * through Controller.setOnlineVerificationResult.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.CompletionTransactionData;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.parser.carddata.CommonCardData;

/**
 * The business layer's side of a card transaction.
 */
public interface CardReaderResponseExternalHandler {
    void onReceiveCardData(CardData cardData);

    void onReceiveCommonCardData(CommonCardData commonCardData);

    void onRequiredOnlineVerification(CardData cardData, boolean onlineRequestRequested);

    void onCompleteTransaction(CompleteType completeType, CompletionTransactionData info);

    void onRequiredApplicationSelection(List<ApplicationId> aids);
}
