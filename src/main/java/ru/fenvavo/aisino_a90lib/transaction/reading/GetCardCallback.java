package ru.fenvavo.aisino_a90lib.transaction.reading;

import ru.fenvavo.aisino_a90lib.transaction.Error;
import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

/**
 * How a card read ends: the card's data, an error, or, after a removal, fallback or tap again.
 */
public interface GetCardCallback {
    void onCardRead(ReadCardCommandResultData resultData, ReadCardStatus readCardStatus);

    void onCardReadError(Error error, ReadCardStatus readCardStatus, CardInteractionType cardInteractionType);

    void onFallback(boolean chipForbidden, int incorrectChipCounter, ReadCardStatus readCardStatus);

    void onRequiredToCompleteMobileInstructionAndTapAgain(ReadCardStatus readCardStatus);
}
