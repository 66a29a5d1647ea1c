/*
 * Holds a plain outcome made of a result type, a description for people and a result code. All
 * three are set once in the constructor, are not checked for null and have no setters.
 */
package ru.fenvavo.mpos.service.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Outcome of a service call as the caller's handler gets it.
 */
public class Result {

    private final ResultType resultType;
    private final String description;
    private final String resultCode;

    public Result(ResultType resultType, String description, String resultCode) {
        this.resultType = resultType;
        this.description = description;
        this.resultCode = resultCode;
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
}
