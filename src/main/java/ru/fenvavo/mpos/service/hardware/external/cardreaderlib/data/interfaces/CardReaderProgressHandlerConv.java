package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

/**
 * Progress of a card read, for the screen; onStatusChanged is the start of the PIN entry.
 */
public interface CardReaderProgressHandlerConv {
    void onPleaseInsertCard();

    void onPleaseRemoveCard();

    void onCardInserted();

    void useChip();

    void onStatusChanged();

    void onNeedToCompleteMobileInstructionsAndTapAgain();
}
