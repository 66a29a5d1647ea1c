package ru.fenvavo.mpos.library.external.cardreader;

import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;

/**
 * The caller's side of adding a card reader: the reader's information goes to the server, whose
 * answer goes to onCompleted.
 */
public interface AddAdditionalCardReaderCallbackHandler extends GetCardReaderInformationCallbackHandler {
}
