package ru.fenvavo.cardreaderlib.data;

/**
 * Result of a key check value verification.
 */
public class CheckKcvResultData {
    private final boolean kcvCorrect;

    public CheckKcvResultData(boolean kcvCorrect) {
        this.kcvCorrect = kcvCorrect;
    }

    public boolean isKcvCorrect() {
        return kcvCorrect;
    }
}
