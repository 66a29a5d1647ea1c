/*
 * Forwards the network callbacks for a status request to an optional InternalHandler. Each
 * result's type, description, code and StatusResponse are wrapped in a StatusOutputData.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;
import ru.fenvavo.mpos.service.transactions.network.card.host.StatusResponse;

/**
 * Hands the server's answer to a status request on; without a handler the answer is dropped.
 */
public class TransactionStatusRequestNetworkCallbackReceiver implements NetworkCallbackReceiver<StatusResponse> {

    private final InternalHandler<StatusOutputData> handler;

    public TransactionStatusRequestNetworkCallbackReceiver(InternalHandler<StatusOutputData> handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(ResultType resultType, String description, String resultCode, StatusResponse response) {
        // A null handler is allowed: results and retry notices are then both ignored without an
        // exception.
        if (handler != null) {
            handler.onResult(new StatusOutputData(resultType, description, resultCode, response));
        }
    }

    @Override
    public void onRepeat(int attempt) {
        if (handler != null) {
            handler.onRepeat(attempt);
        }
    }
}
