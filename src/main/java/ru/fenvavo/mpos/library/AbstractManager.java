/*
 * Shared base for the API managers that run queued commands against a common client interface,
 * invoker, service dispatcher, command queue and process data holder. executeCommand checks
 * whether a command can run for the given callback handler. If it can, the callback handler and
 * current handler are installed and the invoker runs it. A non-required command that cannot run is
 * skipped and the next queued one is tried. When a command cannot run, or none is left, every
 * command pulled during that attempt is handed back to the queue and the caller gets
 * onWrongApiCalled.
 */
package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.ReconciliationDuringTransactionCommand;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.OperationIdHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationId;
import ru.fenvavo.mpos.service.handling.Handler;

import timber.log.Timber;

/**
 * Provides a common functional for all APIs
 */
public abstract class AbstractManager {
    /**
     * Number of commands pulled in the current executeCommand attempt; it is reset to 0 whenever a
     * command runs or the pulled commands are returned to the queue.
     */
    private int skippedCommandsCount = 0;

    protected final M4BankMposClientInterfaceImpl m4BankMposClientInterface;
    protected final Invoker invoker;
    protected final ServiceDispatcher serviceDispatcher;
    protected final CommandQueue commandQueue;
    protected final ProcessDataHolder processDataHolder;

    public AbstractManager(M4BankMposClientInterfaceImpl m4BankMposClientInterface,
                           Invoker invoker, ServiceDispatcher serviceDispatcher, CommandQueue commandQueue, ProcessDataHolder processDataHolder) {
        this.m4BankMposClientInterface = m4BankMposClientInterface;
        this.invoker = invoker;
        this.serviceDispatcher = serviceDispatcher;
        this.commandQueue = commandQueue;
        this.processDataHolder = processDataHolder;
    }

    protected void commonInit() {
        // Registers a fresh OperationId with the process-wide OperationIdHolder singleton.
        OperationIdHolder.getInstance().addOperationId(new OperationId());
    }

    final void setCallbackHandler(final CallbackHandler callbackHandler) {
        m4BankMposClientInterface.setCallbackHandler(callbackHandler);
    }

    final CallbackHandler getCallbackHandler() {
        return m4BankMposClientInterface.getCallbackHandler();
    }

    int getSkippedCommandsCount() {
        return skippedCommandsCount;
    }

    final void executeGhostCommand(CommandExtended commandExtended, Handler handler) {
        // Runs the command with no canBeExecuted check and without touching the callback handler,
        // the current handler or the skip counter.
        invoker.execute(commandExtended.getCommand(), handler);
    }

    final void executeCommand(CommandExtended commandExtended, CallbackHandler callbackHandler) {
        // A null command passes a null handler, so the overload below reaches its null branch
        // instead of throwing here.
        executeCommand(commandExtended, callbackHandler, commandExtended == null ? null : commandExtended.getHandler());
    }

    final void executeCommand(CommandExtended commandExtended, CallbackHandler callbackHandler, Handler handler) {
        // Counted before any branch, so the count includes this command. Example: one non-required
        // command is skipped, then a required one is refused; the count reaches 2 and both go back
        // to the queue.
        skippedCommandsCount++;

        // A null command, including one fetched while skipping, ends the attempt.
        if (commandExtended == null) {
            Timber.d("Null command");
            commandQueue.returnCommandsToExecutionQueue(skippedCommandsCount);
            skippedCommandsCount = 0;
            callbackHandler.onWrongApiCalled();
        } else if (commandExtended.getCommand().canBeExecuted(callbackHandler)) {
            Timber.d("Command executing.. %s", commandExtended.toString());
            setCallbackHandler(callbackHandler);
            skippedCommandsCount = 0;

            // For ReconciliationDuringTransactionCommand the current handler already set on the
            // client interface stays in place.
            if (!(commandExtended.getCommand() instanceof ReconciliationDuringTransactionCommand)) {
                m4BankMposClientInterface.setCurrentHandler(handler);
            }

            invoker.execute(commandExtended.getCommand(), handler);
        } else if (!commandExtended.getCommand().isRequired()) {
            // skipped
            Timber.d("Command isn't required and can't be executed (will be skipped) %s", commandExtended.toString());
            // Recurses with the same callback handler and handler, so the counter keeps growing
            // until a command runs or the attempt fails.
            executeCommand(commandQueue.getNextCommand(), callbackHandler, handler);
        } else {
            Timber.d("Command is required and can't be executed %s", commandExtended.toString());
            commandQueue.returnCommandsToExecutionQueue(skippedCommandsCount);
            skippedCommandsCount = 0;
            callbackHandler.onWrongApiCalled();
        }
    }

    /**
     * Checks is command with class given is current
     */
    @SuppressWarnings("rawtypes")
    protected boolean instanceOfCommand(Class c) {
        // Compares exact classes, so a subclass of c does not match; each null or empty case
        // yields false instead of throwing.
        return commandQueue != null
                && commandQueue.length() >= 1
                && commandQueue.getCurrentCommand() != null
                && commandQueue.getCurrentCommand().getCommand().getClass() == c;
    }

}
