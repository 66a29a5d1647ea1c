package ru.fenvavo.mpos.service.internal.impl.handling;

import timber.log.Timber;

/**
 * Base of the internal handlers that end in a caller's handler.
 *
 * @param <H> the caller's handler
 */
public abstract class BaseInternalHandler<H> {

    protected final H handler;

    public BaseInternalHandler(H handler) {
        this.handler = handler;
    }

    /**
     * A repeated request is only logged; the caller hears of the final outcome.
     */
    public void onRepeat(int attempt) {
        Timber.d("Request repeated after attempt %d", attempt);
    }
}
