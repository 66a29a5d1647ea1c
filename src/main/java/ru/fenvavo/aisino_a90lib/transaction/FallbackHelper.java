package ru.fenvavo.aisino_a90lib.transaction;

/**
 * Counts failed chip reads; from the third on the chip is forbidden and a swipe is accepted.
 */
public class FallbackHelper {
    private static final int MaxIncorrectChip = 3;

    private volatile int incorrectChipCounter;

    public void updateCounter(int incorrectChipCounter) {
        this.incorrectChipCounter = incorrectChipCounter;
    }

    public boolean isChipForbidden() {
        return incorrectChipCounter >= MaxIncorrectChip;
    }

    public int getIncorrectChipCounter() {
        return incorrectChipCounter;
    }
}
