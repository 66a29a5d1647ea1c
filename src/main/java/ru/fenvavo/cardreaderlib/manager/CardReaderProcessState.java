package ru.fenvavo.cardreaderlib.manager;

import ru.fenvavo.cardreaderlib.enums.VerificationType;

/**
 * Where the current card transaction stands: whether the online request went out, and the
 * cardholder verification found.
 */
public class CardReaderProcessState {
    private boolean onlineRequestSent;
    private VerificationType verificationType;

    public void onlineRequestWasSend() {
        onlineRequestSent = true;
    }

    public void setVerificationType(VerificationType verificationType) {
        this.verificationType = verificationType;
    }
}
