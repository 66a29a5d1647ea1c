package ru.fenvavo.mpos.service.transactions.data;

/**
 * The reversal state kept with a reader's last transaction.
 */
public class LastReversalData {
    private ReversalStep reversalStep = ReversalStep.FIRST;

    public ReversalStep getReversalStep() {
        return reversalStep;
    }

    public LastReversalData setReversalStep(ReversalStep reversalStep) {
        this.reversalStep = reversalStep;
        return this;
    }
}
