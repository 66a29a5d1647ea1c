package ru.fenvavo.mpos.service.websockets;

/**
 * Gets the body of each message the server pushes to one of the device's queues.
 */
public interface WebsocketMessageReceiver {

    void onMessageReceived(WebsocketMessageType messageType, String data);
}
