/*
 * Outcome of a key check value verification, holding only whether the check value was correct.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external;

public class CheckKcvResult {
    private final boolean kcvCorrect;

    public CheckKcvResult(boolean kcvCorrect) {
        this.kcvCorrect = kcvCorrect;
    }

    public boolean isKcvCorrect() {
        return kcvCorrect;
    }

    @Override
    public String toString() {
        return "kcvCorrect: " + kcvCorrect;
    }
}
