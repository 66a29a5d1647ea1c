package ru.fenvavo.mpos.service.network;

/**
 * Told when a request to the server starts and when it has ended, before its answer is handed on.
 */
public interface RequestFlowCallbacks {

    void onRequestSent();

    void onRequestFinished();
}
