/*
 * Passed to disconnectWithOutCallBacks; hears of the forced disconnect, or of its timeout.
 */
package ru.fenvavo.cardreaderlib.manager.callbacks;

public interface ForceDisconnectCallback {
    void onCardReaderForceDisconnected();

    void onTimeout();
}
