/*
 * Reads a card reader's information and then selects the reader, as two queued steps that report
 * to one handler; addAdditionalCardReader stores a code and PIN in processDataHolder and then
 * takes the same path. selectCardReader adds no step: it puts the caller's device choice into
 * processDataHolder only while the next queued step runs.
 */
package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.GetCardReaderInformationCommand;
import ru.fenvavo.mpos.library.command.impl.SelectCardReaderCommand;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.handling.GetCardReaderInformationHandlerImpl;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * Reads a card reader's information, for registering the device (a RegisterCallbackHandler) or
 * for adding the reader on the server.
 */
public class CardReaderManager extends AbstractManager {

    public CardReaderManager(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                             ServiceDispatcher serviceDispatcher, CommandQueue commandQueue, ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    public void getCardReaderInformation(GetCardReaderInformationCallbackHandler callbackHandler, CardReaderType cardReaderType) {
        commonInit();
        // One handler instance serves both steps queued below, and it gets processDataHolder and
        // the client as well as the caller's handler.
        GetCardReaderInformationHandlerImpl handler = new GetCardReaderInformationHandlerImpl(serviceDispatcher, callbackHandler,
                processDataHolder, m4BankMposClientInterface);
        // Queued in this order: the information read first, then the reader selection; the call
        // below runs only the next step.
        commandQueue.addCommands(new CommandExtended(new GetCardReaderInformationCommand(serviceDispatcher, cardReaderType), handler),
                new CommandExtended(new SelectCardReaderCommand(serviceDispatcher, processDataHolder), handler));
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
    }

    /**
     * Reads the reader's information and adds the reader on the server with the code and PIN the
     * server issued for it.
     */
    public void addAdditionalCardReader(AddAdditionalCardReaderCallbackHandler callbackHandler, CardReaderType cardReaderType,
                                        String code, String pin) {
        // Stored before the read starts, so they are already in processDataHolder when the handler
        // built in getCardReaderInformation runs.
        processDataHolder.setCardReaderCodeAndPin(code, pin);
        getCardReaderInformation(callbackHandler, cardReaderType);
    }

    /**
     * Connects the device chosen from those offered (onDeviceToConnectSelectionRequested).
     */
    public void selectCardReader(CallbackHandler callbackHandler, String device) {
        commonInit();
        // The choice is set only for the synchronous run of the next step and set back to null
        // right after, so a later call does not see it.
        processDataHolder.setDeviceToUse(device);
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
        processDataHolder.setDeviceToUse(null);
    }
}
