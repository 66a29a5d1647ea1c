/*
 * Builds the whole client from one context and server URL: a ServiceDispatcher, a data holder over
 * its dynamic data, and six managers that all share this object, one Invoker, one Macro command
 * queue and that data holder. revertStep and cancel act on the shared queue, so they affect
 * whichever manager's steps are queued. It also holds the callback handler and outcome handler set
 * from outside through its setters; cancel clears both.
 */
package ru.fenvavo.mpos.library;

import android.content.Context;

import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.Macro;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;

/**
 * Builds the service for the server's URL and the client's queue, invoker and data holder, and
 * keeps the callback handler of the step running now and the handler of its outcome.
 */
public class M4BankMposClientInterfaceImpl implements M4BankMposClientInterface {

    private final ServiceDispatcher serviceDispatcher;
    /**
     * One queue for every manager, so a step queued by one manager and a step run by another come
     * from the same queue.
     */
    private final CommandQueue commandQueue = new Macro();
    private final Invoker invoker = new Invoker();
    private final ProcessDataHolder processDataHolder;
    private final AuthorizationManager authorizationManager;
    private final ConfigurationManager configurationManager;
    private final CardReaderManager cardReaderManager;
    private final TransactionManager transactionManager;
    private final CloseDayManager closeDayManager;
    private final PrintingManager printingManager;
    /**
     * Set and read through the accessors below; cancel sets it back to null.
     */
    private CallbackHandler callbackHandler;
    private Handler currentHandler;

    public M4BankMposClientInterfaceImpl(Context context, String serverUrl) {
        // Built first: the data holder below reads its dynamic data holder, and every manager
        // receives it.
        serviceDispatcher = new ServiceDispatcher(context, serverUrl);
        processDataHolder = new ProcessDataHolder(serviceDispatcher.getDynamicDataHolder());
        // Managers come last, since each takes the dispatcher, queue, invoker and data holder set
        // above.
        authorizationManager = new AuthorizationManager(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        configurationManager = new ConfigurationManager(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        cardReaderManager = new CardReaderManager(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        transactionManager = new TransactionManager(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        closeDayManager = new CloseDayManager(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        printingManager = new PrintingManager(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    @Override
    public AuthorizationManager getAuthorizationManager() {
        return authorizationManager;
    }

    @Override
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    @Override
    public CardReaderManager getCardReaderManager() {
        return cardReaderManager;
    }

    @Override
    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    @Override
    public CloseDayManager getCloseDayManager() {
        return closeDayManager;
    }

    @Override
    public PrintingManager getPrintingManager() {
        return printingManager;
    }

    @Override
    public ProcessDataHolder getProcessDataHolder() {
        return processDataHolder;
    }

    @Override
    public CommandQueue getCommandQueue() {
        return commandQueue;
    }

    @Override
    public void revertStep() {
        // Always one step: TransactionManager calls this up to twice to step back from a later
        // step to StartTransactionCommand.
        commandQueue.returnCommandsToExecutionQueue(1);
    }

    @Override
    public void cancel() {
        // Clears the queue and both handlers together, so no stale outcome handler is left for the
        // next call.
        commandQueue.clear();
        callbackHandler = null;
        currentHandler = null;
    }

    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public Handler getCurrentHandler() {
        return currentHandler;
    }

    public void setCurrentHandler(Handler currentHandler) {
        this.currentHandler = currentHandler;
    }
}
