package ru.fenvavo.mpos.service.transactions.internal;

/**
 * Receives the server's answer to a confirm request.
 */
public interface ConfirmResponseHandler<T> {

    void onResult(T confirmOutputData);

    void onRepeat(int attempt);
}
