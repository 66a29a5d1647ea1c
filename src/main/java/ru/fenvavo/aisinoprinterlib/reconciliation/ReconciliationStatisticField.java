/*
 * The four measures that each ReconciliationStatistic keeps a count and a sum for.
 */
package ru.fenvavo.aisinoprinterlib.reconciliation;

public enum ReconciliationStatisticField {
    Incoming,
    IncomingRefund,
    Reversal,
    Total
}
