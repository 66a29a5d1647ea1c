package ru.fenvavo.mpos.service.commons.handler;

/**
 * Receives the answer to one request of the service.
 *
 * @param <T> the answer's output data
 */
public interface InternalHandler<T> {

    void onResult(T outputData);

    /**
     * Called before the request is sent again.
     *
     * @param attempt number of the attempt that failed, starting at 1
     */
    void onRepeat(int attempt);
}
