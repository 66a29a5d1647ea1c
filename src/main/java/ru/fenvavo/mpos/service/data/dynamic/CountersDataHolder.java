/*
 * Holds the terminal's counters as boxed Integers, so null means not yet known. Every method locks
 * this object. The two reversal numbers and the last successful number can only be written here,
 * since no getters for them exist in this class.
 */
package ru.fenvavo.mpos.service.data.dynamic;

/**
 * The terminal's operational day and the number of its next transaction, as the server last
 * gave them, and the numbers kept for a reversal.
 */
public class CountersDataHolder {

    private Integer operationalDayNumber;
    private Integer transactionNumber;
    private Integer operationalDayNumberForReversal;
    private Integer transactionNumberForReversal;
    private Integer lastSuccessfulTransactionNumber;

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

    /**
     * A number not yet set stays null.
     */
    public synchronized void increaseTransactionNumber() {
        // Increments in place under the lock, so two concurrent calls never lose a step; for
        // example, 41 becomes 42.
        if (transactionNumber != null) {
            // Integer.MAX_VALUE wraps around to Integer.MIN_VALUE.
            transactionNumber++;
        }
    }

    public synchronized void setOperationalDayNumberForReversal(Integer operationalDayNumberForReversal) {
        this.operationalDayNumberForReversal = operationalDayNumberForReversal;
    }

    public synchronized void setTransactionNumberForReversal(Integer transactionNumberForReversal) {
        this.transactionNumberForReversal = transactionNumberForReversal;
    }

    public synchronized void setLastSuccessfulTransactionNumber(Integer lastSuccessfulTransactionNumber) {
        this.lastSuccessfulTransactionNumber = lastSuccessfulTransactionNumber;
    }
}
