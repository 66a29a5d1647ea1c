package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.transactions.network.AbstractConfirmResponse;

/**
 * The server's answer to confirming a transaction.
 */
public class ConfirmOutputData<R extends AbstractConfirmResponse> extends OutputData<R> {

    public ConfirmOutputData(ResultType resultType, String description, String resultCode, R response) {
        super(resultType, description, resultCode, response);
    }

    /**
     * Declared again so that a raw use still sees the answer's type bound.
     */
    @Override
    public R getResponse() {
        return super.getResponse();
    }
}
