/*
 * Reuses PaymentStatusRequest's status, day and transaction number fields and only changes the
 * operation to reconciliationStatus.
 */
package ru.fenvavo.mpos.service.transactions.network.reconciliation;

import ru.fenvavo.mpos.service.transactions.dto.ReconciliationStatusDto;
import ru.fenvavo.mpos.service.transactions.network.card.host.PaymentStatusRequest;

/**
 * Reports a reconciliation's status to the server.
 */
public class ReconciliationStatusRequest extends PaymentStatusRequest {

    public ReconciliationStatusRequest(ReconciliationStatusDto dto) {
        super("reconciliationStatus", dto);
    }
}
