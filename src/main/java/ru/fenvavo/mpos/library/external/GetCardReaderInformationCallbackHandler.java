package ru.fenvavo.mpos.library.external;

import java.util.List;

import ru.fenvavo.mpos.service.result.Result;

/**
 * The caller's side of reading a card reader's information.
 */
public interface GetCardReaderInformationCallbackHandler extends CallbackHandler {

    /**
     * Several readers were found; the caller chooses one (CardReaderManager.selectCardReader).
     */
    void onDeviceToConnectSelectionRequested(List<String> devices);

    void onGettingCardReaderInformationCompleted(Result result);

    /**
     * The whole call has ended, successfully or not.
     */
    void onCompleted(Result result);
}
