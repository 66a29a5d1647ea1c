/*
 * Forwards the licence reply to the caller's handler with no processing; the base class only logs
 * repeats.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * Hands the server's answer to a licence request to the caller.
 */
public class GetLicenseInternalHandlerImpl extends BaseInternalHandler<GetLicenseHandler>
        implements InternalHandler<OutputData<BaseSessionResponse>> {

    public GetLicenseInternalHandlerImpl(GetLicenseHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(OutputData<BaseSessionResponse> outputData) {
        // Every result, successful or not, reaches the handler unchanged.
        handler.handle(outputData);
    }
}
