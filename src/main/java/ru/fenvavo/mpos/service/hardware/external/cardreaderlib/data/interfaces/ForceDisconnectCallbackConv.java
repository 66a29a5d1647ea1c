package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

public interface ForceDisconnectCallbackConv {
    void onCardReaderForceDisconnected();

    void onTimeout();
}
