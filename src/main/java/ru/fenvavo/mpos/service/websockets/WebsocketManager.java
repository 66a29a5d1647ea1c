/*
 * Ties a STOMP websocket session to the life of a network request: onRequestSent opens the
 * connection and subscribes to four device-specific queues, each frame body is handed with its
 * message type to the receiver given in init, sendResponse posts JSON through the same client, and
 * onRequestFinished closes it. The client field is replaced on each onRequestSent and shared by
 * the other two methods, so they rely on a connection having been opened first. When useWebsocket
 * is false both callbacks return at once.
 */
package ru.fenvavo.mpos.service.websockets;

import com.google.gson.Gson;

import java.net.URI;

import java9.util.stream.Stream;

import ru.fenvavo.mpos.service.network.DeviceIdHolder;
import ru.fenvavo.mpos.service.network.RequestFlowCallbacks;
import ru.fenvavo.mpos.service.network.retrofit.SSLConfiguration;
import ru.fenvavo.mpos.service.websockets.mac.WebsocketRequest;
import ru.fenvavo.mpos.service.websockets.stomp.web.StompClient;

import timber.log.Timber;

public class WebsocketManager implements RequestFlowCallbacks {

    private final SSLConfiguration sslConfiguration;

    private final Gson gson;
    private final String serverUrl;
    private final boolean useWebsocket;

    private StompClient stompClient;

    private final String requestPrefix = "/queue/device.";

    private WebsocketMessageReceiver websocketMessageReceiver;

    public WebsocketManager(String serverUrl, boolean useWebsocket, SSLConfiguration sslConfiguration) {
        this.sslConfiguration = sslConfiguration;
        this.gson = new Gson();
        this.serverUrl = serverUrl;
        this.useWebsocket = useWebsocket;
    }

    public void init(WebsocketMessageReceiver websocketMessageReceiver) {
        this.websocketMessageReceiver = websocketMessageReceiver;
    }

    @Override
    public void onRequestSent() {

        Timber.d("OnRequestSent event was received");

        if (!useWebsocket) return;

        String websocketUrl = String.format("%s:%s/websocket",
                serverUrl.contains("https://") ? "wss" : "ws",
                serverUrl.replaceAll("http[s]?:", ""));

        Timber.d("Connectiong to websocket %s ...", websocketUrl);

        try {
            stompClient = new StompClient(URI.create(websocketUrl));

            // The factory from the SSL configuration, if there is one, is set before
            // connectBlocking opens the connection.
            setSocketFactory();

            // On a failed connect no queues are subscribed, though the new client stays in the
            // field.
            if (!stompClient.connectBlocking()) {
                Timber.d("Failed to connect to the socket");
                return;
            }

            // подписываемся на ответы
            subscribe(WebsocketMessageType.MAC_DATA,
                    WebsocketMessageType.CHECK_KCV,
                    WebsocketMessageType.ENCRYPT_BY_CUSTOM_DERIVATION_KEY_MAC,
                    WebsocketMessageType.ENCRYPT_BY_CUSTOM_DERIVATION_KEY_TRIPLE_DES);

        } catch (InterruptedException e) {
            // An interrupted connect is only printed, and the method returns normally.
            e.printStackTrace();
        }
    }

    private void setSocketFactory() {

        if (sslConfiguration != null) {
            stompClient.setSocketFactory(sslConfiguration.getSslSocketFactory());
        }
    }

    private void subscribe(WebsocketMessageType... messageTypes) {

        Stream.of(messageTypes)
                .forEach(websocketMessageType -> {

                    String destination = generateDestination(websocketMessageType);

                    Timber.d("Subscribing to destination %s ...", destination);

                    // Each frame is passed on as the raw body string, tagged with the type
                    // captured for this destination; the receiver from init must be set by the
                    // time frames arrive.
                    stompClient.subscribe(destination, stompFrame -> {
                        Timber.d("On websocket message received: %s", websocketMessageType);

                        websocketMessageReceiver.onMessageReceived(websocketMessageType, stompFrame.getBody());
                    });
                });
    }

    /**
     * Builds /queue/device.<device id>.<type key>, so the queue name includes this device's id.
     */
    private String generateDestination(WebsocketMessageType messageType) {
        return String.format("%s%s.%s",
                requestPrefix, getDeviceId(), messageType.getKey());
    }

    /**
     * Any failure while serialising or sending is logged and swallowed, so callers get no error
     * back.
     */
    public void sendResponse(String destination, WebsocketRequest request) {

        // пытаемся отправить данные
        try {
            String json = gson.toJson(request);
            Timber.d("On websocket message sent: %s, Destination: %s", json, destination);
            stompClient.send(destination, json);

        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    @Override
    public void onRequestFinished() {
        Timber.d("OnRequestFinished event was received");

        if (!useWebsocket) {
            return;
        }

        Timber.d("Closing websockets...");
        stompClient.close();
        Timber.d("Websocket closed");
    }

    private String getDeviceId() {
        return DeviceIdHolder.getInstance().getDeviceId() + "";
    }
}
