/*
 * Stand-in for the STOMP side of the mPOS processing server: a STOMP 1.2 broker on Java-WebSocket's
 * server that pushes the server's crypto requests (MAC, encrypt, KCV) to a device's queues while
 * one of the device's HTTP requests is in flight, and takes the device's replies. It shares the
 * processing server's port on 127.0.0.1: a connection asking for a websocket upgrade goes to the
 * broker, any other to the HTTP server.
 */
package ru.fenvavo.mpos.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Destinations: the device subscribes to "/queue/device.&lt;deviceId&gt;.&lt;key&gt;" and replies
 * with SEND to "/message/&lt;key&gt;". A pushed request is the caller's JSON with a "messageId" the
 * broker gives it; a reply counts only when it goes to the request's key and carries that id.
 */
public class StompServer {

    private static final long WAIT_SECONDS = 10;

    /**
     * A request queued for the next HTTP request; its reply, once the device sent it.
     */
    public static class Push {
        final String key;
        final JsonObject body;
        final String messageId = UUID.randomUUID().toString();
        final CompletableFuture<JsonObject> reply = new CompletableFuture<>();

        Push(String key, JsonObject body) {
            this.key = key;
            this.body = body;
        }

        public String getMessageId() {
            return messageId;
        }

        /**
         * Throws when no matching reply came.
         */
        public JsonObject getReply() throws Exception {
            return reply.get(WAIT_SECONDS, TimeUnit.SECONDS);
        }
    }

    private static class Subscription {
        final WebSocket connection;
        final String id;

        Subscription(WebSocket connection, String id) {
            this.connection = connection;
            this.id = id;
        }
    }

    private final ServerSocket front;
    private final int httpPort;
    private final WebSocketServer broker;
    private final CountDownLatch brokerStarted = new CountDownLatch(1);
    private final Set<Socket> openSockets = ConcurrentHashMap.newKeySet();
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    private final List<Push> queued = new ArrayList<>();
    private final Map<String, Push> awaiting = new ConcurrentHashMap<>();

    /**
     * @param port     the shared port on 127.0.0.1; 0 takes a free one
     * @param httpPort where connections that are not websockets go
     */
    public StompServer(int port, int httpPort) {
        try {
            front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.httpPort = httpPort;
        broker = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onStart() {
                brokerStarted.countDown();
            }

            @Override
            public void onOpen(WebSocket connection, ClientHandshake handshake) {
            }

            @Override
            public void onMessage(WebSocket connection, String message) {
                onFrame(connection, message);
            }

            @Override
            public void onClose(WebSocket connection, int code, String reason, boolean remote) {
                synchronized (subscriptions) {
                    subscriptions.values().removeIf(subscription -> subscription.connection == connection);
                }
            }

            @Override
            public void onError(WebSocket connection, Exception exception) {
            }
        };
        broker.setDaemon(true);
    }

    public void start() {
        broker.start();
        try {
            brokerStarted.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Thread acceptor = new Thread(this::accept, "stomp-front");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        closeQuietly(front);
        openSockets.forEach(this::close);
        try {
            broker.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    /**
     * Queues a request (a JSON without messageId) for the device's queue of the key; it goes out
     * during the next HTTP request.
     */
    public synchronized Push queue(String key, JsonObject body) {
        Push push = new Push(key, body);
        queued.add(push);
        return push;
    }

    /**
     * Called while an HTTP request of the device is in flight: pushes the queued requests one by
     * one, each once the device has subscribed to its queue, and waits for each reply.
     */
    public void pushQueued(String deviceId) {
        List<Push> pushes;
        synchronized (this) {
            pushes = new ArrayList<>(queued);
            queued.clear();
        }
        for (Push push : pushes) {
            Subscription subscription = awaitSubscription("/queue/device." + deviceId + "." + push.key);
            if (subscription == null) {
                push.reply.completeExceptionally(new IllegalStateException("Device " + deviceId + " is not subscribed"));
                continue;
            }
            JsonObject body = push.body.deepCopy();
            body.addProperty("messageId", push.messageId);
            awaiting.put(push.messageId, push);
            subscription.connection.send("MESSAGE\ndestination:/queue/device." + deviceId + "." + push.key
                    + "\nsubscription:" + subscription.id + "\nmessage-id:" + push.messageId
                    + "\ncontent-type:application/json\n\n" + body + "\0");
            try {
                push.getReply();
            } catch (Exception e) {
                awaiting.remove(push.messageId);
            }
        }
    }

    private Subscription awaitSubscription(String destination) {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(WAIT_SECONDS);
        synchronized (subscriptions) {
            while (!subscriptions.containsKey(destination) && System.currentTimeMillis() < deadline) {
                try {
                    subscriptions.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return subscriptions.get(destination);
        }
    }

    private void onFrame(WebSocket connection, String frame) {
        int headEnd = frame.indexOf("\n\n");
        String[] head = (headEnd < 0 ? frame : frame.substring(0, headEnd)).replace("\r", "").split("\n");
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0) {
                headers.putIfAbsent(head[i].substring(0, colon), head[i].substring(colon + 1));
            }
        }
        String body = headEnd < 0 ? "" : frame.substring(headEnd + 2).replace("\0", "");
        switch (head[0].trim()) {
            case "CONNECT":
            case "STOMP":
                connection.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\0");
                break;
            case "SUBSCRIBE":
                synchronized (subscriptions) {
                    subscriptions.put(headers.get("destination"), new Subscription(connection, headers.get("id")));
                    subscriptions.notifyAll();
                }
                break;
            case "SEND":
                onReply(headers.get("destination"), body);
                break;
            case "DISCONNECT":
                connection.close();
                break;
            default:
                connection.send("ERROR\nmessage:Unknown command\n\n\0");
        }
    }

    private void onReply(String destination, String body) {
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        String messageId = reply.has("messageId") ? reply.get("messageId").getAsString() : null;
        Push push = messageId == null ? null : awaiting.get(messageId);
        if (push != null && ("/message/" + push.key).equals(destination)) {
            awaiting.remove(messageId);
            push.reply.complete(reply);
        }
    }

    /**
     * Reads a connection's request head and joins the connection to the broker when it asks for a
     * websocket, else to the HTTP server.
     */
    private void accept() {
        while (!front.isClosed()) {
            Socket client;
            try {
                client = front.accept();
            } catch (IOException e) {
                return;
            }
            Thread router = new Thread(() -> route(client), "stomp-route");
            router.setDaemon(true);
            router.start();
        }
    }

    private void route(Socket client) {
        openSockets.add(client);
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            int b;
            while (matched < 4 && (b = in.read()) != -1) {
                head.write(b);
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            boolean websocket = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("upgrade: websocket");
            Socket target = new Socket(InetAddress.getLoopbackAddress(), websocket ? broker.getPort() : httpPort);
            openSockets.add(target);
            target.getOutputStream().write(head.toByteArray());
            pipe(in, target.getOutputStream(), client, target);
            pipe(target.getInputStream(), client.getOutputStream(), client, target);
        } catch (IOException e) {
            close(client);
        }
    }

    private void pipe(InputStream from, OutputStream to, Socket one, Socket other) {
        Thread thread = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException ignored) {
                // the other side is gone
            } finally {
                close(one);
                close(other);
            }
        }, "stomp-pipe");
        thread.setDaemon(true);
        thread.start();
    }

    private void close(Socket socket) {
        openSockets.remove(socket);
        closeQuietly(socket);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
