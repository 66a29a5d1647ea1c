/*
 * Adapts the network manager's callback to an InternalHandler: the four values of each result are
 * wrapped into one OutputData, and each repeat notice is forwarded unchanged with the number of
 * the failed attempt.
 */
package ru.fenvavo.mpos.service.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;

/**
 * Hands the outcome of a request to an internal handler as {@link OutputData}.
 */
public class OutputDataNetworkCallbackReceiver<R> implements NetworkCallbackReceiver<R> {

    private final InternalHandler<OutputData<R>> internalHandler;

    public OutputDataNetworkCallbackReceiver(InternalHandler<OutputData<R>> internalHandler) {
        this.internalHandler = internalHandler;
    }

    @Override
    public void onResult(ResultType resultType, String description, String resultCode, R response) {
        // A new OutputData for each result, so the handler gets one object holding both the result
        // and the parsed answer.
        internalHandler.onResult(new OutputData<>(resultType, description, resultCode, response));
    }

    @Override
    public void onRepeat(int attempt) {
        internalHandler.onRepeat(attempt);
    }
}
