/*
 * Two independent calls, each queuing a single step and then running the queue's next step: a
 * server connection check reporting to onCheckConnectionCompleted, and a device registration
 * reporting to onRegisterRequestCompleted. Both outcomes go to the same
 * ConfigurationCallbackHandler type, so one handler object can serve both calls.
 */
package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.CheckConnectionCommand;
import ru.fenvavo.mpos.library.command.impl.SendRegisterRequestCommand;
import ru.fenvavo.mpos.library.external.ConfigurationCallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.configuration.data.RegisterRequestData;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.SendRegisterRequestHandler;

/**
 * The server connection check and the device's registration; the rest of the configuration is
 * read from ServiceDispatcher.getConfigurationService.
 */
public class ConfigurationManager extends AbstractManager {

    public ConfigurationManager(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                                ServiceDispatcher serviceDispatcher, CommandQueue commandQueue, ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    public void checkConnection(ConfigurationCallbackHandler callbackHandler) {
        commonInit();
        // Cast so the method reference has CheckConnectionHandler as its target type.
        commandQueue.addCommands(new CommandExtended(new CheckConnectionCommand(serviceDispatcher),
                (CheckConnectionHandler) callbackHandler::onCheckConnectionCompleted));
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
    }

    /**
     * Registers the device under the logged-in user.
     */
    public void sendRegisterRequest(ConfigurationCallbackHandler callbackHandler, RegisterRequestData registerRequestData, String fcmToken) {
        // commonInit runs before anything is queued, as in the other call of this class.
        commonInit();
        // The registration data and push token go to the command as given; this method neither
        // checks nor stores them.
        commandQueue.addCommands(new CommandExtended(new SendRegisterRequestCommand(serviceDispatcher, registerRequestData, fcmToken),
                (SendRegisterRequestHandler) callbackHandler::onRegisterRequestCompleted));
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
    }
}
