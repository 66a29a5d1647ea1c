package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

public interface ForceDisconnectCallbackConv {
    void onCardReaderForceDisconnected();

    /**
     * The reader did not report the disconnect in time; by default nothing more happens.
     */
    default void onTimeout() {
    }

    default void onError(Error error) {
    }
}
