/*
 * Wraps a transaction response in the shared OutputData envelope and adds three readers for what
 * the host said; each goes through getResponse() and checks for a missing response first.
 */
package ru.fenvavo.mpos.service.transactions.data;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.transactions.network.TransactionResponse;

/**
 * The server's answer to a transaction sent online, with what the host said about it.
 */
public class TransactionOutputData extends OutputData<TransactionResponse> {

    public TransactionOutputData(ResultType resultType, String description, String resultCode, TransactionResponse response) {
        super(resultType, description, resultCode, response);
    }

    public String getResultCodeHost() {
        // With no response body, null comes back instead of an exception, so callers must treat
        // null as "no host code".
        return getResponse() == null ? null : getResponse().getResultCodeHost();
    }

    public String getDescriptionHost() {
        return getResponse() == null ? null : getResponse().getDescriptionHost();
    }

    public boolean isNeedRepeatWithoutFullCancel() {
        // Boolean.TRUE.equals counts an unset flag as false, so an absent or null flag means no
        // repeat.
        return getResponse() != null && Boolean.TRUE.equals(getResponse().getNeedRepeatWithoutFullCancel());
    }
}
