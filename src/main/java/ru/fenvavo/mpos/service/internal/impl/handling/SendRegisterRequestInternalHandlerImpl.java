/*
 * Handles the reply to a registration request. A successful reply turns off the shared
 * registration flag in RegisterRequestDataHolder, and every reply then goes on to the caller's
 * handler.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.configuration.ConfigurationModule;
import ru.fenvavo.mpos.service.data.RegisterRequestDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.SendRegisterRequestHandler;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * Once the server has registered the device, registration is no longer allowed; the caller gets
 * the server's result.
 */
public class SendRegisterRequestInternalHandlerImpl extends BaseInternalHandler<SendRegisterRequestHandler>
        implements InternalHandler<OutputData<BaseSessionResponse>> {

    public SendRegisterRequestInternalHandlerImpl(SendRegisterRequestHandler handler,
                                                  ConfigurationModule configurationModule,
                                                  DynamicDataHolder dynamicDataHolder) {
        super(handler);
    }

    @Override
    public void onResult(OutputData<BaseSessionResponse> outputData) {
        // A failed request leaves the flag as it was, so registration can be tried again while it
        // is still allowed.
        if (outputData.getResultType() == ResultType.SUCCESSFUL) {
            RegisterRequestDataHolder.getInstance().setAllowed(false);
        }
        // This runs after the flag change, so the caller sees the flag already updated.
        handler.handle(outputData);
    }
}
