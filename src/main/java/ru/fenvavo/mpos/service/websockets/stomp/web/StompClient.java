/*
 * Layers STOMP framing over the Java-WebSocket client. Connecting takes two steps: the socket
 * handshake, after which onOpen sends CONNECT, and the server's CONNECTED frame, which releases
 * the one-shot latch that connectBlocking waits on. subscribe registers a listener under a fresh
 * numeric id, and onMessage routes each MESSAGE frame to that listener by its subscription header.
 * The map and id counter are concurrent types, so subscribing from another thread while frames
 * arrive does not corrupt them.
 */
package ru.fenvavo.mpos.service.websockets.stomp.web;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * A STOMP 1.2 client over a WebSocket text connection: CONNECT when the socket opens, SUBSCRIBE
 * to destinations, SEND to a destination, and each MESSAGE handed to the listener of its
 * subscription. Listeners run on the socket's reading thread.
 */
public class StompClient extends WebSocketClient {

    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    public interface Listener {
        void onMessage(StompFrame frame);
    }

    /**
     * Maps each id sent in SUBSCRIBE to its listener; entries are never removed, as there is no
     * unsubscribe.
     */
    private final Map<String, Listener> subscriptions = new ConcurrentHashMap<>();
    /**
     * Ids start at 0 and go up by one per subscribe call, so the first two subscriptions get "0"
     * and "1".
     */
    private final AtomicInteger subscriptionIds = new AtomicInteger();
    /**
     * Counts down on the first CONNECTED and cannot be reset, so any later wait on it returns at
     * once.
     */
    private final CountDownLatch connected = new CountDownLatch(1);

    public StompClient(URI serverUri) {
        super(serverUri);
    }

    /**
     * Also waits for the server to answer CONNECT with CONNECTED; gives up after a while.
     */
    @Override
    public boolean connectBlocking() throws InterruptedException {
        // Each wait may take the full ten seconds, so the worst case is about twenty seconds. The
        // && skips the STOMP wait when the socket never opened.
        return super.connectBlocking(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                && connected.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public void subscribe(String destination, Listener listener) {
        // The listener is stored before SUBSCRIBE goes out, so a MESSAGE arriving right after it
        // still finds its listener.
        String id = Integer.toString(subscriptionIds.getAndIncrement());
        subscriptions.put(id, listener);
        // ack auto means the server counts each delivered message as acknowledged, so this client
        // sends no ACK frames.
        send(new StompFrame("SUBSCRIBE").header("id", id).header("destination", destination).header("ack", "auto").toString());
    }

    public void send(String destination, String body) {
        send(new StompFrame("SEND").header("destination", destination)
                .header("content-type", "application/json").body(body).toString());
    }

    /**
     * Says DISCONNECT first when the connection is open.
     */
    @Override
    public void close() {
        if (isOpen()) {
            // DISCONNECT asks for no receipt, and the socket is closed right after it.
            send(new StompFrame("DISCONNECT").toString());
        }
        super.close();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        // heart-beat 0,0 turns heart-beats off in both directions, and host is taken from the
        // server URI.
        send(new StompFrame("CONNECT").header("accept-version", "1.2")
                .header("host", getURI().getHost()).header("heart-beat", "0,0").toString());
    }

    @Override
    public void onMessage(String message) {
        StompFrame frame = StompFrame.parse(message);
        switch (frame.getCommand()) {
            case "CONNECTED":
                connected.countDown();
                break;
            case "MESSAGE":
                // String.valueOf turns a missing subscription header into "null", which matches no
                // numeric id, so such frames are dropped instead of throwing.
                Listener listener = subscriptions.get(String.valueOf(frame.getHeader("subscription")));
                if (listener != null) {
                    listener.onMessage(frame);
                }
                break;
            default:
                // Any other frame, such as ERROR, is only logged with its message header.
                Timber.d("Stomp frame %s: %s", frame.getCommand(), frame.getHeader("message"));
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Timber.d("Stomp connection closed: %d %s", code, reason);
    }

    @Override
    public void onError(Exception exception) {
        Timber.d(exception, "Stomp connection error");
    }
}
