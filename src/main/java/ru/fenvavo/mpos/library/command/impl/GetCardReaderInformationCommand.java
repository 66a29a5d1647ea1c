/*
 * Keeps the reader type chosen when the step was built. On execute it asks the dispatcher for that
 * reader's information with the given handler. The step fits any
 * GetCardReaderInformationCallbackHandler, which includes the register and add-reader callback
 * handlers because both extend it.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;

/**
 * Connects a card reader of the type and asks it for its information.
 */
public class GetCardReaderInformationCommand implements Command<GetCardReaderInformationHandler> {

    private final ServiceDispatcher serviceDispatcher;
    /**
     * Fixed at construction, so every run of this step asks about the same reader type.
     */
    private final CardReaderType cardReaderType;

    public GetCardReaderInformationCommand(ServiceDispatcher serviceDispatcher, CardReaderType cardReaderType) {
        this.serviceDispatcher = serviceDispatcher;
        this.cardReaderType = cardReaderType;
    }

    @Override
    public void execute(GetCardReaderInformationHandler handler) {
        serviceDispatcher.getCardReaderInformation(handler, cardReaderType);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof GetCardReaderInformationCallbackHandler;
    }
}
