package ru.fenvavo.connectionreaders.activate.handler;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;

/**
 * Connection events of the reader held by ManagerStateReader.
 */
public interface ConnectionReader {
    void onConnected(CardReader cardReader);

    void onDisconnected(CardReader cardReader);

    void onConnectedError(CardReader cardReader);

    void onDeviceList(List<String> devices);
}
