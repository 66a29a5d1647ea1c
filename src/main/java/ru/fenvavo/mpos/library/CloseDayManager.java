/*
 * Closes the operational day by queuing one close-day step whose outcome goes to the caller's
 * onCloseDayCompleted, then running the queue's next step.
 */
package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.CloseDayCommand;
import ru.fenvavo.mpos.library.external.transactions.CloseDayCallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.CloseDayHandler;

/**
 * Closes the operational day; the caller gets the day's operations and totals.
 */
public class CloseDayManager extends AbstractManager {

    public CloseDayManager(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                           ServiceDispatcher serviceDispatcher, CommandQueue commandQueue, ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    public void closeDay(CloseDayCallbackHandler callbackHandler) {
        commonInit();
        // The cast makes CloseDayHandler the method reference's target type; CommandExtended only
        // takes a Handler.
        commandQueue.addCommands(new CommandExtended(new CloseDayCommand(serviceDispatcher),
                (CloseDayHandler) callbackHandler::onCloseDayCompleted));
        // The caller's handler also goes to executeCommand, apart from the outcome handler queued
        // with the step.
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
    }
}
