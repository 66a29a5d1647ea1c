package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.result.Result;

/**
 * Gets the server's answer to a card reader being added.
 */
public interface AddAdditionalCardReaderFinalRequestHandler extends Handler {

    void handle(Result result);
}
