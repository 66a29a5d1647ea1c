/*
 * Immutable pairing of the operation list with the close-day flag. The list reference is kept as
 * passed, not copied, so later changes the caller makes to that list still show through the
 * getter.
 */
package ru.fenvavo.aisinoprinterlib.dto;

import java.util.List;

/**
 * The operations of a reconciliation, and whether it closes the day.
 */
public class ReconciliationData {
    private final List<ReconciliationOperationData> reconciliationOperationDataList;
    private final boolean closeDay;

    public ReconciliationData(List<ReconciliationOperationData> reconciliationOperationDataList, boolean closeDay) {
        this.reconciliationOperationDataList = reconciliationOperationDataList;
        this.closeDay = closeDay;
    }

    public List<ReconciliationOperationData> getReconciliationOperationDataList() {
        return reconciliationOperationDataList;
    }

    public boolean isCloseDay() {
        return closeDay;
    }
}
