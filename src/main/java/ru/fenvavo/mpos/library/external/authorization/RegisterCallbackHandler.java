package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;

/**
 * The caller's side of the first step of registering the device: the reader's information.
 */
public interface RegisterCallbackHandler extends GetCardReaderInformationCallbackHandler {

    /**
     * The reader is known; the caller logs in and sends the registration request.
     */
    void onLoginAndPasswordRequested();
}
