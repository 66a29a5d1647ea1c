/*
 * Wraps a ReconciliationData on its own, with no merchant or counter data beside it, unlike
 * PrinterReportsData.
 */
package ru.fenvavo.aisinoprinterlib.dto.operations;

import ru.fenvavo.aisinoprinterlib.dto.ReconciliationData;

public class PrinterReconciliationData {
    private final ReconciliationData reconciliationData;

    public PrinterReconciliationData(ReconciliationData reconciliationData) {
        this.reconciliationData = reconciliationData;
    }

    public ReconciliationData getReconciliationData() {
        return reconciliationData;
    }
}
