/*
 * Raised by a concrete reader, with its parser data typed as Object. CardReaderAisino passes a
 * card data map to setParserData after the read, then a rebuilt map with the PIN block and
 * verification to onlineVerificationResult after payment. It ends with one of the three completion
 * calls.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.CompletionTransactionData;
import ru.fenvavo.cardreaderlib.parser.carddata.CommonCardData;

/**
 * What a concrete reader raises on its base class while a transaction runs.
 */
public interface CardReaderResponseInternalHandler {
    void setParserData(Object parserData);

    void onReceiveCommonCardData(CommonCardData common);

    void onlineVerificationResult(Object parserData, boolean onlineRequestRequested);

    void completeTransactionData(CompletionTransactionData info);

    void declineTransactionData(CompletionTransactionData info);

    void adviceRequiredTransactionData(CompletionTransactionData info);

    void viewApplicationIdentifierOfList(List<ApplicationId> aids);
}
