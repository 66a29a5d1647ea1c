package ru.fenvavo.mpos.library.external;

/**
 * The caller's side of a client call. Each call has its own kind of callback handler.
 */
public interface CallbackHandler {

    /**
     * The call does not fit the step the client waits for; nothing was done.
     */
    void onWrongApiCalled();
}
