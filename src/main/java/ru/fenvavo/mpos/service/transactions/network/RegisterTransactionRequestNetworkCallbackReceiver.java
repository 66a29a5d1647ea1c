/*
 * Adapts the network layer's callbacks for a register request to a
 * TransactionRegisterInternalCallbackHandler. Each result is wrapped in
 * RegisterTransactionOutputData, and a generic error is reclassified when its code is the host's
 * decline. Retry notices pass through unchanged.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.result.ResultCode;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;

/**
 * Hands the server's answer to a register request on; a refusal with the host's decline code is
 * a decline by the host.
 */
public class RegisterTransactionRequestNetworkCallbackReceiver implements NetworkCallbackReceiver<RegisterTransactionResponse> {

    private final TransactionRegisterInternalCallbackHandler handler;

    public RegisterTransactionRequestNetworkCallbackReceiver(TransactionRegisterInternalCallbackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(ResultType resultType, String description, String resultCode, RegisterTransactionResponse response) {
        // Only WITH_ERROR is remapped. An error whose code parses to DECLINED_BY_HOST reaches the
        // handler with resultType DECLINED_BY_HOST, while a successful result keeps its type
        // whatever its code.
        if (resultType == ResultType.WITH_ERROR && ResultCode.fromStringCode(resultCode) == ResultCode.DECLINED_BY_HOST) {
            resultType = ResultType.DECLINED_BY_HOST;
        }
        handler.onResult(new RegisterTransactionOutputData<>(resultType, description, resultCode, response));
    }

    @Override
    public void onRepeat(int attempt) {
        handler.onRepeat(attempt);
    }
}
