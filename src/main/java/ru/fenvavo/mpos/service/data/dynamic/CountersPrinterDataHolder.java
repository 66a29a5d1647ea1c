/*
 * A second, separate pair of counters used for receipts, each read and written under this object's
 * lock. Nothing here ties them to CountersDataHolder, so the two pairs are set independently.
 */
package ru.fenvavo.mpos.service.data.dynamic;

/**
 * The operational day and transaction number printed on receipts.
 */
public class CountersPrinterDataHolder {

    private Integer operationalDayNumber;
    private Integer transactionNumber;

    public synchronized Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public synchronized void setOperationalDayNumber(Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
    }

    public synchronized Integer getTransactionNumber() {
        return transactionNumber;
    }

    public synchronized void setTransactionNumber(Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
    }
}
