/*
 * Handles the server's reply to a connection check. On success it stores the server time and the
 * registration flag in their shared singleton holders. It then always forwards the reply to the
 * caller's handler, whatever the result.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.configuration.ConfigurationModule;
import ru.fenvavo.mpos.service.data.RegisterRequestDataHolder;
import ru.fenvavo.mpos.service.data.ServerTimeHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.network.response.CheckConnectionResponse;

/**
 * Keeps what the server's answer to a connection check brings, its time and whether the device
 * may be registered, then tells the caller whether the server answered.
 */
public class CheckConnectionInternalHandlerImpl extends BaseInternalHandler<CheckConnectionHandler>
        implements InternalHandler<OutputData<CheckConnectionResponse>> {

    public CheckConnectionInternalHandlerImpl(CheckConnectionHandler handler,
                                              ConfigurationModule configurationModule,
                                              DynamicDataHolder dynamicDataHolder) {
        super(handler);
    }

    @Override
    public void onResult(OutputData<CheckConnectionResponse> outputData) {
        // A failed reply leaves the stored time and flag as they were.
        if (outputData.getResultType() == ResultType.SUCCESSFUL) {
            ServerTimeHolder.getInstance().setDate(outputData.getResponse().getServerTime());
            // A null flag counts as false, so registration is allowed only on an explicit true.
            RegisterRequestDataHolder.getInstance().setAllowed(Boolean.TRUE.equals(outputData.getResponse().getRegistrationAllowed()));
        }
        // This runs after the holders are updated, so the caller already sees the new time and
        // flag.
        handler.handle(outputData);
    }
}
