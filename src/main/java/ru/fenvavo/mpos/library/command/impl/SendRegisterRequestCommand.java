/*
 * Carries the registration data and token given at construction. On execute it passes them, with
 * the handler, to the configuration service the dispatcher returns at that moment. It shares
 * ConfigurationCallbackHandler with the connection check, so a caller handler that fits one of
 * these steps fits the other too.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.ConfigurationCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.configuration.data.RegisterRequestData;
import ru.fenvavo.mpos.service.handling.SendRegisterRequestHandler;

/**
 * Registers the device on the server under the session's user.
 */
public class SendRegisterRequestCommand implements Command<SendRegisterRequestHandler> {

    private final ServiceDispatcher serviceDispatcher;
    private final RegisterRequestData registerRequestData;
    /**
     * Passed through unchanged; this class neither checks nor reads it, so null reaches the
     * configuration service as null.
     */
    private final String fcmToken;

    public SendRegisterRequestCommand(ServiceDispatcher serviceDispatcher, RegisterRequestData registerRequestData, String fcmToken) {
        this.serviceDispatcher = serviceDispatcher;
        this.registerRequestData = registerRequestData;
        this.fcmToken = fcmToken;
    }

    @Override
    public void execute(SendRegisterRequestHandler handler) {
        serviceDispatcher.getConfigurationService().sendRegisterRequest(handler, registerRequestData, fcmToken);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof ConfigurationCallbackHandler;
    }
}
