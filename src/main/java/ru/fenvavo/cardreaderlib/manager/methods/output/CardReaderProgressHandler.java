package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Progress of a card read, for the screen.
 */
public interface CardReaderProgressHandler {
    void onPleaseInsertCard();

    void onPleaseRemoveCard();

    void onCardInserted();

    void useChip();

    void onNeedToCompleteMobileInstructionsAndTapAgain();

    void onPinpadPinEnterStarted();
}
