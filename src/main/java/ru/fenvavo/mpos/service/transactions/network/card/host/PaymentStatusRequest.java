/*
 * Carries a status together with the day and transaction number it refers to. The public
 * constructor fixes the operation name transactionStatus, and the protected one lets subclasses
 * reuse the same fields under another operation.
 */
package ru.fenvavo.mpos.service.transactions.network.card.host;

import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionStatusDto;

/**
 * Reports a payment's status to the server.
 */
public class PaymentStatusRequest extends BaseSessionRequest {

    private final String status;
    private final Integer transactionNumber;
    private final Integer operationalDayNumber;

    public PaymentStatusRequest(TransactionStatusDto dto) {
        this("transactionStatus", dto);
    }

    /**
     * Subclasses pass their own operation, as the reconciliation status request does with
     * reconciliationStatus.
     */
    protected PaymentStatusRequest(String operation, TransactionStatusDto dto) {
        super(operation, dto.getLogin(), dto.getSession());
        status = dto.getStatus();
        transactionNumber = dto.getTransactionNumber();
        operationalDayNumber = dto.getOperationalDayNumber();
    }
}
