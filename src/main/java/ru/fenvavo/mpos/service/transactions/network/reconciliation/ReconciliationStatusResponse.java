package ru.fenvavo.mpos.service.transactions.network.reconciliation;

import ru.fenvavo.mpos.service.transactions.network.AbstractConfirmResponse;

/**
 * The server's answer to confirming a reconciliation: the day it opened and the number its first
 * transaction takes.
 */
public class ReconciliationStatusResponse extends AbstractConfirmResponse {

    private Integer newOperationalDay;
    private Integer newTransactionNumber;

    public Integer getNewOperationalDay() {
        return newOperationalDay;
    }

    public Integer getNewTransactionNumber() {
        return newTransactionNumber;
    }
}
