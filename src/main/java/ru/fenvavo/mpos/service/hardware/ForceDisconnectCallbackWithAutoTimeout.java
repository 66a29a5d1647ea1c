package ru.fenvavo.mpos.service.hardware;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;

/**
 * A disconnect callback for which the timeout counts as the disconnect: either way
 * onCardReaderForceDisconnected is called once.
 */
public abstract class ForceDisconnectCallbackWithAutoTimeout implements ForceDisconnectCallbackConv {

    @Override
    public void onTimeout() {
        onCardReaderForceDisconnected();
    }
}
