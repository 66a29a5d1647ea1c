/*
 * An immutable outcome holding a ResultType and two payload slots. It is built only through
 * success or fail, which set the slot for that outcome and leave the other null.
 */
package ru.fenvavo.cardreaderlib.architecture;

/**
 * Outcome of a reader operation: success data or error data.
 */
public class Result<S, E> {

    public enum ResultType {
        SUCCESS,
        FAIL
    }

    private final ResultType resultType;
    private final S successData;
    private final E errorData;

    /**
     * Private, so the only way to build one is through success or fail, which keep the type and
     * the filled slot consistent.
     */
    private Result(ResultType resultType, S successData, E errorData) {
        this.resultType = resultType;
        this.successData = successData;
        this.errorData = errorData;
    }

    public static <S, E> Result<S, E> success(S successData) {
        return new Result<>(ResultType.SUCCESS, successData, null);
    }

    public static <S, E> Result<S, E> fail(E errorData) {
        return new Result<>(ResultType.FAIL, null, errorData);
    }

    public ResultType getResultType() {
        return resultType;
    }

    public S getSuccessData() {
        return successData;
    }

    public E getErrorData() {
        return errorData;
    }
}
