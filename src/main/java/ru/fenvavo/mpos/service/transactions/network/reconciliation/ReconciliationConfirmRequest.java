package ru.fenvavo.mpos.service.transactions.network.reconciliation;

import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Confirms the registered reconciliation: the server closes the day and opens the next one.
 */
public class ReconciliationConfirmRequest extends BaseSessionRequest {

    private final String reconciliationID;

    public ReconciliationConfirmRequest(TransactionDto dto) {
        super("reconciliationConfirm", dto.getLogin(), dto.getSession());
        reconciliationID = dto.getReconciliationId();
    }
}
