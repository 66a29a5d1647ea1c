package ru.fenvavo.mpos.service.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * The outcome of a request as the internal handlers get it.
 *
 * @param <R> the server's answer; null when none could be had
 */
public class OutputData<R> {

    private final ResultType resultType;
    private final String description;
    private final String resultCode;
    private final R response;

    public OutputData(ResultType resultType, String description, String resultCode, R response) {
        this.resultType = resultType;
        this.description = description;
        this.resultCode = resultCode;
        this.response = response;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getDescription() {
        return description;
    }

    public String getResultCode() {
        return resultCode;
    }

    public R getResponse() {
        return response;
    }
}
