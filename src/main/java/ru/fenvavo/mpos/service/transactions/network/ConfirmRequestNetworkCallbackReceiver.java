/*
 * Adapts a network callback to a ConfirmResponseHandler: each result, whatever its type, is
 * wrapped in ConfirmOutputData with the response typed as R, and each retry attempt is passed on
 * unchanged. The only state it keeps is the handler.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;

/**
 * Hands the server's answer to a confirm request on.
 */
public class ConfirmRequestNetworkCallbackReceiver<R extends AbstractConfirmResponse> implements NetworkCallbackReceiver<R> {

    private final ConfirmResponseHandler<ConfirmOutputData<R>> handler;

    public ConfirmRequestNetworkCallbackReceiver(ConfirmResponseHandler<ConfirmOutputData<R>> handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(ResultType resultType, String description, String resultCode, R response) {
        // The answer is wrapped as it came; the handler, not this class, tells success from
        // failure.
        handler.onResult(new ConfirmOutputData<>(resultType, description, resultCode, response));
    }

    @Override
    public void onRepeat(int attempt) {
        handler.onRepeat(attempt);
    }
}
