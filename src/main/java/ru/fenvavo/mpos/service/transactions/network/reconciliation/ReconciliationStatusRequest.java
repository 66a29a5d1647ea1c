package ru.fenvavo.mpos.service.transactions.network.reconciliation;

import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.dto.ReconciliationStatusDto;

/**
 * Reports a reconciliation's status to the server.
 */
public class ReconciliationStatusRequest extends BaseSessionRequest {

    private final String status;
    private final Integer transactionNumber;
    private final Integer operationalDayNumber;

    public ReconciliationStatusRequest(ReconciliationStatusDto dto) {
        super("reconciliationStatus", dto.getLogin(), dto.getSession());
        status = dto.getStatus();
        transactionNumber = dto.getTransactionNumber();
        operationalDayNumber = dto.getOperationalDayNumber();
    }
}
