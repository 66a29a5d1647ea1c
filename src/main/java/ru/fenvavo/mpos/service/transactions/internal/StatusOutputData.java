/*
 * Wraps the server's answer to a status request with its result type, description and result code,
 * as CardTransactionInternalHandler.onResult receives it.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.transactions.network.card.host.StatusResponse;

/**
 * The server's answer to a transaction's status.
 */
public class StatusOutputData extends OutputData<StatusResponse> {

    public StatusOutputData(ResultType resultType, String description, String resultCode, StatusResponse response) {
        // Adds nothing to OutputData; this type only fixes the response as StatusResponse.
        super(resultType, description, resultCode, response);
    }
}
