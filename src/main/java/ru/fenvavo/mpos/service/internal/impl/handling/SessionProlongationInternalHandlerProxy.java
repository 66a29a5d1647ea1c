/*
 * Wraps a session handler. Prolonging the session happens first, then the wrapped handler runs. A
 * null wrapped handler turns the proxy into a plain timer reset.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.network.OutputData;

/**
 * Prolongs the session when the server has accepted a request within it, then hands the answer
 * to the handler it stands for.
 */
public class SessionProlongationInternalHandlerProxy<T extends OutputData<?>> implements SessionInternalHandler<T> {

    private final SessionExpiringController sessionExpiringController;
    private final SessionInternalHandler<T> internalHandler;

    public SessionProlongationInternalHandlerProxy(SessionExpiringController sessionExpiringController,
                                                   SessionInternalHandler<T> internalHandler) {
        this.sessionExpiringController = sessionExpiringController;
        this.internalHandler = internalHandler;
    }

    /**
     * A proxy that only prolongs the session.
     */
    public static <T extends OutputData<?>> SessionProlongationInternalHandlerProxy<T> stub(SessionExpiringController sessionExpiringController) {
        // The null checks in onResult and onRepeat exist for a proxy created here.
        return new SessionProlongationInternalHandlerProxy<>(sessionExpiringController, null);
    }

    @Override
    public void onResult(T outputData) {
        // Only a SUCCESSFUL result restarts the timer; with a zero lifetime, prolong just clears
        // any pending expiry.
        if (outputData.getResultType() == ResultType.SUCCESSFUL) {
            sessionExpiringController.prolong();
        }
        // The reply is passed on whatever its result.
        if (internalHandler != null) {
            internalHandler.onResult(outputData);
        }
    }

    @Override
    public void onRepeat(int attempt) {
        // A repeat never prolongs the session; it is only forwarded.
        if (internalHandler != null) {
            internalHandler.onRepeat(attempt);
        }
    }
}
