/*
 * Receives the result of reading card reader information and drives the next step of the flow that
 * requested it. A non-empty device list means a reader must still be chosen, so only the selection
 * request goes to the callback handler. Otherwise completion is reported. On success the reader's
 * serial number, key serial number and firmware data are stored in the process data holder. The
 * type of the callback handler then decides the next step: a login and password request during
 * registration, or a final request when adding another card reader. On failure the stored data is
 * cleared, the client interface is cancelled and completion is reported.
 */
package ru.fenvavo.mpos.library.handling;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.handling.cardreader.AddAdditionalCardReaderFinalRequestHandlerImpl;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.mapping.SelectReaderResultMapper;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;
import ru.fenvavo.mpos.service.result.Result;

/**
 * Handler for "Getting card reader data" response
 */

public class GetCardReaderInformationHandlerImpl implements GetCardReaderInformationHandler {

    private final ServiceDispatcher serviceDispatcher;
    private final GetCardReaderInformationCallbackHandler callbackHandler;
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public GetCardReaderInformationHandlerImpl(ServiceDispatcher serviceDispatcher,
                                               GetCardReaderInformationCallbackHandler callbackHandler,
                                               ProcessDataHolder processDataHolder,
                                               M4BankMposClientInterface m4BankMposClientInterface) {
        this.serviceDispatcher = serviceDispatcher;
        this.callbackHandler = callbackHandler;
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(GetCardReaderInformationResult informationResult) {
        // Mapped before the device-list check, though only the completion and failure paths use
        // it.
        Result result = new SelectReaderResultMapper().transform(informationResult);
        if (informationResult.getDeviceList() != null && !informationResult.getDeviceList().isEmpty()) {
            // The selection path stores nothing and reports no completion; the flow continues
            // after a device is chosen.
            callbackHandler.onDeviceToConnectSelectionRequested(informationResult.getDeviceList());
        } else {
            callbackHandler.onGettingCardReaderInformationCompleted(result);
            if (result.getResultType() == ResultType.SUCCESSFUL) {
                // Stored before the next step, because the add-reader branch reads them back from
                // the holder.
                processDataHolder.setCardReaderSerialNumber(informationResult.getSerialNumber());
                processDataHolder.setCardReaderKeySerialNumber(informationResult.getKeySerialNumber());
                processDataHolder.setCardReaderFirmwareInformation(informationResult.getFirmwareInformation());


                if (callbackHandler instanceof RegisterCallbackHandler) {
                    ((RegisterCallbackHandler) callbackHandler).onLoginAndPasswordRequested();
                } else if (callbackHandler instanceof AddAdditionalCardReaderCallbackHandler) {
                    // Combines the reader data stored just above with the code, PIN, login and
                    // session stored earlier in the flow.
                    CardReaderInformationDto cardReaderInformationDto = new CardReaderInformationDto()
                            .code(processDataHolder.getCardReaderCode())
                            .pin(processDataHolder.getCardReaderPin())
                            .login(processDataHolder.getLogin())
                            .session(processDataHolder.getSession())
                            .serialNumber(processDataHolder.getCardReaderSerialNumber())
                            .keySerialNumber(processDataHolder.getCardReaderKeySerialNumber())
                            .firmwareInformation(processDataHolder.getCardReaderFirmwareInformation());

                    // The reply goes to AddAdditionalCardReaderFinalRequestHandlerImpl, which gets
                    // the same callback handler and data holder.
                    serviceDispatcher.sendFinalDataInAddAdditionalCardReader(cardReaderInformationDto,
                            new AddAdditionalCardReaderFinalRequestHandlerImpl((AddAdditionalCardReaderCallbackHandler) callbackHandler, processDataHolder));
                }
            } else {
                // Clears all stored process data, not just the reader fields, before cancelling;
                // the callback then gets both the completion report above and onCompleted with the
                // same result.
                processDataHolder.clearAllData();
                m4BankMposClientInterface.cancel();
                callbackHandler.onCompleted(result);
            }
        }
    }
}
