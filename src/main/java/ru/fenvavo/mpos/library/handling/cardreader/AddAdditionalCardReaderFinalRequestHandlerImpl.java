/*
 * Ends the add-reader call when the server answers. It clears the shared ProcessDataHolder first
 * and then passes the result to the caller's onCompleted, so success and failure are handled the
 * same way.
 */
package ru.fenvavo.mpos.library.handling.cardreader;

import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderFinalRequestHandler;
import ru.fenvavo.mpos.service.result.Result;

/**
 * The server's answer to the added reader ends the call: the reader's data is forgotten and the
 * caller gets the outcome.
 */
public class AddAdditionalCardReaderFinalRequestHandlerImpl implements AddAdditionalCardReaderFinalRequestHandler {

    private final AddAdditionalCardReaderCallbackHandler callbackHandler;
    private final ProcessDataHolder processDataHolder;

    public AddAdditionalCardReaderFinalRequestHandlerImpl(AddAdditionalCardReaderCallbackHandler callbackHandler,
                                                          ProcessDataHolder processDataHolder) {
        this.callbackHandler = callbackHandler;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void handle(Result result) {
        // Clearing first means a caller that starts a new call from onCompleted finds an empty
        // holder; the session is stored outside it and survives.
        processDataHolder.clearAllData();
        callbackHandler.onCompleted(result);
    }
}
