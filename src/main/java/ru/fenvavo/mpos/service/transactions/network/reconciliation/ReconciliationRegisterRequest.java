package ru.fenvavo.mpos.service.transactions.network.reconciliation;

import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Registers the reconciliation of the terminal's current day, taken under the day and number.
 */
public class ReconciliationRegisterRequest extends BaseSessionRequest {

    private final Integer operationalDayNumber;
    private final Integer transactionNumber;

    public ReconciliationRegisterRequest(TransactionDto dto) {
        super("reconciliationRegister", dto.getLogin(), dto.getSession());
        operationalDayNumber = dto.getOperationalDayNumber();
        transactionNumber = dto.getTransactionNumber();
    }
}
