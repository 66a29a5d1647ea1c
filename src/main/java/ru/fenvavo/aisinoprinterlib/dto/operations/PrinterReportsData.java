/*
 * Immutable pairing: the reconciliation supplies the operations, and StubData supplies the
 * merchant details and counters. Both references are kept as passed, so later changes to either
 * object show through.
 */
package ru.fenvavo.aisinoprinterlib.dto.operations;

import ru.fenvavo.aisinoprinterlib.dto.ReconciliationData;

/**
 * What the X report prints: the reconciliation operations and the shift counters.
 */
public class PrinterReportsData {
    private final ReconciliationData reconciliationData;
    private final StubData stubData;

    public PrinterReportsData(ReconciliationData reconciliationData, StubData stubData) {
        this.reconciliationData = reconciliationData;
        this.stubData = stubData;
    }

    public ReconciliationData getReconciliationData() {
        return reconciliationData;
    }

    public StubData getStubData() {
        return stubData;
    }
}
