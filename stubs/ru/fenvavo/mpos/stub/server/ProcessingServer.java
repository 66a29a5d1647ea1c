/*
 * Stand-in for the mPOS processing server that the service's RetrofitNetworkManager talks to.
 * A small HTTP server on Java's built-in com.sun.net.httpserver, listening on 127.0.0.1; its state
 * lives in memory and every answer is computed from the requests and that state.
 */
package ru.fenvavo.mpos.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Wire format: every request is a JSON object POSTed to any path; its "operation" names the
 * exchange and its "deviceId" the terminal. Requests within a session carry "login" and "session".
 * Every answer is a JSON object with "resultCode" ("0" on success) and "description", in the
 * language of the Accept-Language header (English or Russian). Result codes: 1 wrong login or
 * password, 2 session unknown or expired, 3 licence not available (always), 4 unknown operation;
 * {@link TransactionExchanges} adds 5 declined by host and 6 operation not found, {@link CardExchanges}
 * 7 issuer unavailable and 4134 reconciliation required. A refusal may carry more of the answer.
 * Exchanges: login, checkConnection, register, getLicense, closeDay; more are added with
 * {@link #addExchange}. The port also takes the STOMP websocket of {@link StompServer}, whose queued
 * requests go to the device while its HTTP request is in flight.
 */
public class ProcessingServer {

    /**
     * Answers one operation. The session is null for an exchange that needs none; a refusal is
     * thrown as a {@link Refusal}.
     */
    public interface Exchange {
        JsonObject answer(JsonObject request, Session session);
    }

    public static class Refusal extends RuntimeException {
        final int code;
        /** What the refusal carries besides its code; a "description" here replaces the standard one. */
        final JsonObject answer;

        public Refusal(int code) {
            this(code, new JsonObject());
        }

        public Refusal(int code, JsonObject answer) {
            this.code = code;
            this.answer = answer;
        }
    }

    public static class User {
        public final String login;
        final String password;
        final JsonObject profile;
        public final int terminalId;
        public int operationalDay = 1;
        public int transactionNumber = 1;
        /** The operations of the current day, as structured records. */
        public final List<JsonObject> operations = new ArrayList<>();

        User(String login, String password, JsonObject profile, int terminalId) {
            this.login = login;
            this.password = password;
            this.profile = profile;
            this.terminalId = terminalId;
        }
    }

    public static class Session {
        public final User user;
        public final String deviceId;
        long lastUse = System.currentTimeMillis();

        Session(User user, String deviceId) {
            this.user = user;
            this.deviceId = deviceId;
        }
    }

    private static final String[][] TEXTS = {
            {"OK", "Успешно"},
            {"Wrong login or password", "Неверный логин или пароль"},
            {"Session is not valid", "Сессия недействительна"},
            {"Licence is not available", "Лицензия недоступна"},
            {"Unknown operation", "Неизвестная операция"},
            {"Declined by host", "Отклонено хостом"},
            {"Operation not found", "Операция не найдена"},
            {"Issuer unavailable", "Эмитент недоступен"},
    };

    /** The fields of a text record; null stands for CARD or CASH. */
    private static final String[] TEXT_RECORD_FIELDS = {"date", "amount", "operationalDayNumber",
            "transactionNumber", "maskedPan", "authorizationCode", "currency", "mobileTerminalId", null,
            "additionalAuthorizationCode", "checkNumber", "fiscalCheckPrinted"};

    private final HttpServer httpServer;
    private final StompServer stompServer;
    private final Map<String, Exchange> exchanges = new HashMap<>();
    private final Set<String> sessionExchanges = new HashSet<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    public final TransactionExchanges transactions = new TransactionExchanges(this);
    public final CardReaderExchanges cardReaders = new CardReaderExchanges(this);
    public final CardExchanges cards = new CardExchanges(this);
    private long sessionLifetimeSeconds = 900;
    private boolean closeDayTextRecords = true;

    /**
     * @param port the port on 127.0.0.1; 0 takes a free one
     */
    public ProcessingServer(int port) {
        try {
            httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stompServer = new StompServer(port, httpServer.getAddress().getPort());
        httpServer.createContext("/", this::handle);
        addExchange("login", false, this::login);
        addExchange("checkConnection", false, this::checkConnection);
        addExchange("register", true, this::register);
        addExchange("getLicense", false, (request, session) -> {
            throw new Refusal(3);
        });
        addExchange("closeDay", true, this::closeDay);
    }

    public void start() {
        httpServer.start();
        stompServer.start();
    }

    public void stop() {
        stompServer.stop();
        httpServer.stop(0);
    }

    public int getPort() {
        return stompServer.getPort();
    }

    public StompServer getStompServer() {
        return stompServer;
    }

    public synchronized void addExchange(String operation, boolean needsSession, Exchange exchange) {
        exchanges.put(operation, exchange);
        if (needsSession) {
            sessionExchanges.add(operation);
        }
    }

    /**
     * @param profile what the login answer carries besides the session and counters: user,
     *                merchant, access, workFlow, params, activationTypes, paymentInstruments,
     *                configuration, and the reader configuration later exchanges read
     */
    public synchronized User addUser(String login, String password, JsonObject profile) {
        User user = new User(login, password, profile, users.size() + 1);
        users.put(login, user);
        return user;
    }

    /**
     * Puts an approved operation into the user's current day under its next transaction number.
     *
     * @param maskedPan null for a cash operation
     */
    public synchronized JsonObject addOperation(String login, long amount, String currency, String maskedPan,
                                                String authorizationCode) {
        User user = users.get(login);
        return addOperation(user, user.transactionNumber++, amount, currency, maskedPan, authorizationCode);
    }

    /**
     * Puts an approved operation into the user's current day under the number.
     *
     * @param maskedPan null for a cash operation
     */
    synchronized JsonObject addOperation(User user, int number, long amount, String currency, String maskedPan,
                                         String authorizationCode) {
        JsonObject operation = new JsonObject();
        operation.addProperty("date", new SimpleDateFormat("dd.MM.yy HH:mm:ss").format(new Date()));
        operation.addProperty("amount", amount);
        operation.addProperty("operationalDayNumber", user.operationalDay);
        operation.addProperty("transactionNumber", number);
        operation.addProperty("maskedPan", maskedPan == null ? "" : maskedPan);
        operation.addProperty("authorizationCode", authorizationCode == null ? "" : authorizationCode);
        operation.addProperty("currency", currency);
        operation.addProperty("mobileTerminalId", user.terminalId);
        operation.addProperty("additionalAuthorizationCode", "");
        operation.addProperty("checkNumber", Integer.toString(number));
        operation.addProperty("fiscalCheckPrinted", false);
        user.operations.add(operation);
        return operation;
    }

    /**
     * Opens the user's next day, whose numbers start at 1, and puts them into the answer as
     * newOperationalDay and newTransactionNumber.
     */
    static void openNextDay(User user, JsonObject answer) {
        user.operationalDay++;
        user.transactionNumber = 1;
        user.operations.clear();
        answer.addProperty("newOperationalDay", user.operationalDay);
        answer.addProperty("newTransactionNumber", user.transactionNumber);
    }

    /**
     * The registration stored for the device, or null.
     */
    public synchronized JsonObject getDevice(String deviceId) {
        return devices.get(deviceId);
    }

    public synchronized void setSessionLifetime(long seconds) {
        sessionLifetimeSeconds = seconds;
    }

    /**
     * Whether close day sends the text records besides the structured ones, as it does by default.
     */
    public synchronized void setCloseDayTextRecords(boolean closeDayTextRecords) {
        this.closeDayTextRecords = closeDayTextRecords;
    }

    private void handle(HttpExchange httpExchange) throws IOException {
        String body;
        try (InputStream in = httpExchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String language = httpExchange.getRequestHeaders().getFirst("Accept-Language");
        JsonObject answer;
        int code;
        try {
            answer = answer(JsonParser.parseString(body).getAsJsonObject());
            code = 0;
        } catch (Refusal refusal) {
            answer = refusal.answer;
            code = refusal.code;
        }
        answer.addProperty("resultCode", Integer.toString(code));
        if (!answer.has("description")) {
            answer.addProperty("description", TEXTS[code]["ru".equals(language) ? 1 : 0]);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        httpExchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        httpExchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = httpExchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(JsonObject request) {
        stompServer.pushQueued(string(request, "deviceId"));
        String operation = string(request, "operation");
        Exchange exchange = operation == null ? null : exchanges.get(operation);
        if (exchange == null) {
            throw new Refusal(4);
        }
        return exchange.answer(request, sessionExchanges.contains(operation) ? checkSession(request) : null);
    }

    /**
     * A valid session belongs to the request's login and was used within its lifetime; using it
     * starts the lifetime again.
     */
    private Session checkSession(JsonObject request) {
        String id = string(request, "session");
        Session session = id == null ? null : sessions.get(id);
        long now = System.currentTimeMillis();
        if (session == null || !session.user.login.equals(string(request, "login"))
                || now - session.lastUse > sessionLifetimeSeconds * 1000) {
            throw new Refusal(2);
        }
        session.lastUse = now;
        return session;
    }

    private JsonObject login(JsonObject request, Session unused) {
        User user = users.get(string(request, "login"));
        if (user == null || !user.password.equals(string(request, "password"))) {
            throw new Refusal(1);
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session(user, string(request, "deviceId")));
        JsonObject answer = user.profile == null ? new JsonObject() : user.profile.deepCopy();
        answer.addProperty("session", id);
        answer.addProperty("sessionLifetime", sessionLifetimeSeconds);
        answer.addProperty("operationalDayNumber", user.operationalDay);
        answer.addProperty("transactionNumber", user.transactionNumber);
        return answer;
    }

    private JsonObject checkConnection(JsonObject request, Session unused) {
        String deviceId = string(request, "deviceId");
        JsonObject answer = new JsonObject();
        answer.addProperty("serverTime", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
        answer.addProperty("registrationAllowed", deviceId != null && !devices.containsKey(deviceId));
        return answer;
    }

    private JsonObject register(JsonObject request, Session session) {
        JsonObject device = new JsonObject();
        device.addProperty("login", session.user.login);
        device.add("formData", request.get("formData"));
        device.addProperty("fcmToken", string(request, "fcmToken"));
        devices.put(string(request, "deviceId"), device);
        JsonObject answer = new JsonObject();
        answer.addProperty("resultString", "Device registered");
        return answer;
    }

    /**
     * Answers the current day's operations, as text records (fields joined by "||": date, amount,
     * day, number, masked PAN, auth code, currency, terminal id, CARD or CASH, additional auth
     * code, check number, fiscal check printed) and as structured records, with the totals per
     * currency; then opens the next day, whose numbers start at 1.
     */
    private JsonObject closeDay(JsonObject request, Session session) {
        User user = session.user;
        JsonArray text = new JsonArray();
        JsonArray trn = new JsonArray();
        Map<String, long[]> totals = new LinkedHashMap<>();
        for (JsonObject operation : user.operations) {
            trn.add(operation);
            StringBuilder record = new StringBuilder();
            for (String field : TEXT_RECORD_FIELDS) {
                if (record.length() > 0) {
                    record.append("||");
                }
                record.append(field == null
                        ? (string(operation, "maskedPan").isEmpty() ? "CASH" : "CARD")
                        : operation.get(field).getAsString());
            }
            JsonObject textTransaction = new JsonObject();
            textTransaction.addProperty("data", record.toString());
            text.add(textTransaction);
            long[] total = totals.computeIfAbsent(string(operation, "currency"), currency -> new long[2]);
            total[0]++;
            total[1] += operation.get("amount").getAsLong();
        }
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, long[]> total : totals.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("currency", total.getKey());
            info.addProperty("count", total.getValue()[0]);
            info.addProperty("amount", total.getValue()[1]);
            infos.add(info);
        }
        JsonObject answer = new JsonObject();
        if (closeDayTextRecords) {
            answer.add("transactions", text);
        }
        JsonObject trans = new JsonObject();
        trans.add("trn", trn);
        answer.add("trans", trans);
        answer.add("closeDayResponseInfos", infos);
        answer.addProperty("resultString", "Day " + user.operationalDay + " closed: " + user.operations.size() + " operations");
        openNextDay(user, answer);
        return answer;
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
