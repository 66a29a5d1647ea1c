package ru.fenvavo.mpos.service.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

/**
 * The outcome of a request as the internal handlers get it: the caller's result and the server's
 * answer.
 *
 * @param <R> the server's answer; null when none could be had
 */
public class OutputData<R> extends Result {

    private final R response;

    public OutputData(ResultType resultType, String description, String resultCode, R response) {
        super(resultType, description, resultCode);
        this.response = response;
    }

    public R getResponse() {
        return response;
    }
}
