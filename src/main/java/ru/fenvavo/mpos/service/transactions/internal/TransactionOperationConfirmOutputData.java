package ru.fenvavo.mpos.service.transactions.internal;

import java.util.Date;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.AbstractConfirmResponse;

/**
 * The server's answer to confirming a card transaction, with the moment it came: a reversal is
 * possible from then on.
 */
public class TransactionOperationConfirmOutputData<R extends AbstractConfirmResponse> extends ConfirmOutputData<R> {

    private final Date reversalAvailabilityStartingPoint = new Date();

    public TransactionOperationConfirmOutputData(ResultType resultType, String description, String resultCode, R response) {
        super(resultType, description, resultCode, response);
    }

    public Date getReversalAvailabilityStartingPoint() {
        return reversalAvailabilityStartingPoint;
    }
}
