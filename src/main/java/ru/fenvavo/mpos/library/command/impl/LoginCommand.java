/*
 * Carries the login and password given when the step was built and, on execute, passes them with
 * the handler to the dispatcher's login. It fits only a call whose callback handler is a
 * LoginCallbackHandler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.LoginCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.LoginHandler;

/**
 * Opens a session on the server.
 */
public class LoginCommand implements Command<LoginHandler> {

    private final ServiceDispatcher serviceDispatcher;
    /**
     * Both credentials are stored as given and are not checked here, so a null or empty value
     * reaches the dispatcher unchanged.
     */
    private final String login;
    private final String password;

    public LoginCommand(ServiceDispatcher serviceDispatcher, String login, String password) {
        this.serviceDispatcher = serviceDispatcher;
        this.login = login;
        this.password = password;
    }

    @Override
    public void execute(LoginHandler handler) {
        serviceDispatcher.login(handler, login, password);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof LoginCallbackHandler;
    }
}
