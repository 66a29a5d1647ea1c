/*
 * Logs the user in: login queues one login step whose outcome goes straight to the caller's
 * onLoginCompleted, then runs the queue's next step with the caller's handler.
 */
package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.LoginCommand;
import ru.fenvavo.mpos.library.external.authorization.LoginCallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.LoginHandler;

/**
 * Opens the session the other calls run in.
 */
public class AuthorizationManager extends AbstractManager {

    /**
     * All its state comes from the client that builds it; the queue and data holder are shared
     * with the other managers.
     */
    public AuthorizationManager(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                                ServiceDispatcher serviceDispatcher, CommandQueue commandQueue, ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    public void login(LoginCallbackHandler callbackHandler, String login, String password) {
        commonInit();
        // The cast gives the method reference LoginHandler as its target type, since
        // CommandExtended accepts any Handler.
        commandQueue.addCommands(new CommandExtended(new LoginCommand(serviceDispatcher, login, password),
                (LoginHandler) callbackHandler::onLoginCompleted));
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
    }
}
