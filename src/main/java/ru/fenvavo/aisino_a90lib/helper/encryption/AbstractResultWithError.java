package ru.fenvavo.aisino_a90lib.helper.encryption;

/**
 * A device result, or the error that stands in its place (result null).
 */
public abstract class AbstractResultWithError<T, E> {
    private final T result;
    private final E error;

    protected AbstractResultWithError(T result, E error) {
        this.result = result;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public E getError() {
        return error;
    }
}
