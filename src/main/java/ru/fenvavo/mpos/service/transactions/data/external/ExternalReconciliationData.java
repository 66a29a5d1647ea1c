/*
 * Carries a reconciliation report's input as two final fields set in the constructor. The list is
 * stored as passed, with no copy, so later changes to it by the caller show here.
 */
package ru.fenvavo.mpos.service.transactions.data.external;

import java.util.List;

import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;

/**
 * The operations a reconciliation report lists, and whether the reconciliation closes the day.
 */
public class ExternalReconciliationData extends ExternalData {

    private final List<ReconciliationOperationData> operations;
    /**
     * As a primitive, closeDay is always true or false and never absent.
     */
    private final boolean closeDay;

    public ExternalReconciliationData(List<ReconciliationOperationData> operations, boolean closeDay) {
        this.operations = operations;
        this.closeDay = closeDay;
    }

    public List<ReconciliationOperationData> getOperations() {
        return operations;
    }

    public boolean isCloseDay() {
        return closeDay;
    }
}
