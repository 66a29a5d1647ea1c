/*
 * Holds either success data or an error, tagged SUCCESS or FAIL. The private constructor leaves
 * the two factories as the only way to build one, so the field that does not match the tag is
 * always null.
 */
package ru.fenvavo.mpos.service.commons;

import ru.fenvavo.mpos.service.commons.architecture.ResultType;
import ru.fenvavo.mpos.service.commons.errors.CommonError;

/**
 * Outcome of a service operation: success data or a {@link CommonError}.
 */
public class CommonResult<T> {

    /**
     * Check this tag before reading the fields: a SUCCESS result can still carry null data when
     * commonSuccess was given null.
     */
    private final ResultType resultType;
    private final T successData;
    private final CommonError errorData;

    private CommonResult(ResultType resultType, T successData, CommonError errorData) {
        this.resultType = resultType;
        this.successData = successData;
        this.errorData = errorData;
    }

    public static <T> CommonResult<T> commonSuccess(T successData) {
        return new CommonResult<>(ResultType.SUCCESS, successData, null);
    }

    public static <T> CommonResult<T> commonError(CommonError errorData) {
        return new CommonResult<>(ResultType.FAIL, null, errorData);
    }

    public ResultType getResultType() {
        return resultType;
    }

    public T getSuccessData() {
        return successData;
    }

    public CommonError getErrorData() {
        return errorData;
    }

    @Override
    public String toString() {
        return "CommonResult{" + resultType + ", successData=" + successData + ", errorData=" + errorData + "}";
    }
}
