package ru.fenvavo.mpos.service.transactions.handling;

/**
 * Hears what the card reader asks of the card holder.
 */
public interface CardStatusInternalHandler {

    void onPleaseInsertCard();

    void onPleaseRemoveCard();

    void onCardInserted();

    void useChip();

    void onStatusChanged();

    void onNeedToCompleteMobileInstructionsAndTapAgain();
}
