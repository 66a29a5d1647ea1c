package ru.fenvavo.mpos.service.transactions.network.reconciliation;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * The server's answer to registering a reconciliation: the id it is confirmed under.
 */
public class ReconciliationRegisterResponse extends BaseSessionResponse {

    private String reconciliationID;

    public String getReconciliationID() {
        return reconciliationID;
    }
}
