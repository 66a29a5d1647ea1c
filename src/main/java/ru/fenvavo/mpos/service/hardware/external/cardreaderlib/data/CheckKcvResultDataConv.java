/*
 * Holds the outcome of one key check value comparison as a single flag fixed at construction.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

public class CheckKcvResultDataConv {
    private final boolean kcvCorrect;

    public CheckKcvResultDataConv(boolean kcvCorrect) {
        this.kcvCorrect = kcvCorrect;
    }

    public boolean isKcvCorrect() {
        return kcvCorrect;
    }
}
