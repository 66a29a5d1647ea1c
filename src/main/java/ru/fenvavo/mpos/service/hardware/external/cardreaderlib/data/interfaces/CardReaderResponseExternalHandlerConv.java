package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteTypeConv;

/**
 * The service's side of a card transaction on a reader. After onRequiredOnlineVerification the
 * reader waits for the host: confirmOnlineVerification asks the service to go online.
 * onTransactionWithHostCompleted is the end of an operation the reader ran with its own host.
 */
public interface CardReaderResponseExternalHandlerConv {
    void onReceiveCardData(CardDataConv cardData);

    void onRequiredOnlineVerification(CardDataConv cardData, boolean isNeedFinishOperation);

    void confirmOnlineVerification();

    void onCompleteTransaction(CompleteTypeConv completeType, CompletionTransactionDataConv completionData);

    void onTransactionWithHostCompleted(TransactionCompletionDataConv completionData);

    void onRequiredApplicationSelection(List<ApplicationIdConv> list);

    void onRequiredHostAddress();
}
