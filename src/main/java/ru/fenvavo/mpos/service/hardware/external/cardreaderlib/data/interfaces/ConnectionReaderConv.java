/*
 * Callback contract of four events: three report connection changes of one CardReaderConv, and one
 * hands over a list of device strings.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

/**
 * Connection events of the reader a ManagerStateReaderConv holds.
 */
public interface ConnectionReaderConv {
    void onConnected(CardReaderConv cardReader);

    void onDisconnected(CardReaderConv cardReader);

    void onConnectedError(CardReaderConv cardReader);

    void onDeviceList(List<String> devices);
}
