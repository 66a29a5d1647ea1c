/*
 * Connection events of a reader; viewDeviceOfList passes a list of device names.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

/**
 * Connection events of a reader.
 */
public interface CardReaderConnectionHandler {
    void onReaderConnected();

    void onReaderDisconnected();

    void onReaderDisconnectedWithOutCallbacks();

    void onReaderError();

    void viewDeviceOfList(List<String> devices);
}
