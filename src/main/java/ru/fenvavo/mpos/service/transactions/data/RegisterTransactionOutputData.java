package ru.fenvavo.mpos.service.transactions.data;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * The server's answer to registering a transaction.
 */
public class RegisterTransactionOutputData<R extends BaseSessionResponse> extends OutputData<R> {

    public RegisterTransactionOutputData(ResultType resultType, String description, String resultCode, R response) {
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
