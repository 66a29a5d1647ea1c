/*
 * Stand-in for the processing server's transaction exchanges (register, confirm, reverse, status),
 * added to ProcessingServer. Registrations and the kept operations live in the server's memory;
 * approval follows one rule on the amount (see DECLINE_ABOVE).
 */
package ru.fenvavo.mpos.stub.server;

import static ru.fenvavo.mpos.stub.server.ProcessingServer.string;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Exchanges, all within the session:
 * <ul>
 * <li>registerTransaction {transactionType PAYMENT|REFUND, instrument CASH|ALIPAY|ECOM|CARD, amount,
 * currency, operationalDayNumber, transactionNumber, originalOperationalDayNumber,
 * originalTransactionNumber, goods, geoLocation}: approved when 0 &lt; amount &le;
 * {@link #DECLINE_ABOVE}, else refused with 5 (declined by host); a refund must name a kept,
 * unreversed operation of the same instrument and no smaller amount, else 6. The answer carries
 * the merchant of the user's profile and, for Alipay and e-commerce, the instrument's data: an
 * e-commerce payment gets its form URL.</li>
 * <li>confirmTransaction {operationalDayNumber, transactionNumber, email, phone, and for a card
 * maskedPan, authorizationCode}: keeps the
 * registered operation in the current day (the record close day answers with, plus
 * transactionType, instrument, reversed); 6 when nothing waits for confirmation there. An
 * e-commerce refund, which the terminal does not confirm, is kept when registered.</li>
 * <li>reverseTransaction {revertMode, autoReversal, operationalDayNumber, transactionNumber,
 * operationalDayNumberForReversal, transactionNumberForReversal, cardNumber}: marks the kept
 * operation reversed (or drops a registration not yet confirmed); 6 when there is none. The
 * reversal is registered under its own number, so a cancel can be confirmed.</li>
 * <li>transactionStatus {status, operationalDayNumber, transactionNumber}: notes the status.</li>
 * </ul>
 * A request's transaction number is used once the server answered it: the user's next number
 * becomes at least that number plus one.
 */
public class TransactionExchanges {

    /** Amounts above this, in minor units, are declined. */
    public static final long DECLINE_ABOVE = 1_000_000;

    static final int DECLINED = 5;
    static final int NOT_FOUND = 6;

    private final ProcessingServer server;
    /** Registrations by login, day and number. */
    private final Map<String, JsonObject> registrations = new HashMap<>();
    private volatile boolean reachable = true;

    TransactionExchanges(ProcessingServer server) {
        this.server = server;
        server.addExchange("registerTransaction", true, this::register);
        server.addExchange("confirmTransaction", true, this::confirm);
        server.addExchange("reverseTransaction", true, this::reverse);
        server.addExchange("transactionStatus", true, this::status);
    }

    /**
     * While not reachable, the transaction exchanges drop each request without an answer.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    private JsonObject register(JsonObject request, ProcessingServer.Session session) {
        ProcessingServer.User user = useNumber(request, session);
        long amount = number(request, "amount");
        String instrument = string(request, "instrument");
        if ("REFUND".equals(string(request, "transactionType"))) {
            JsonObject original = kept(user, (int) number(request, "originalOperationalDayNumber"),
                    (int) number(request, "originalTransactionNumber"));
            if (original == null || !instrument.equals(string(original, "instrument"))
                    || original.get("amount").getAsLong() < amount) {
                throw new ProcessingServer.Refusal(NOT_FOUND);
            }
        }
        if (amount <= 0 || amount > DECLINE_ABOVE) {
            throw new ProcessingServer.Refusal(DECLINED);
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("transactionType", string(request, "transactionType"));
        registration.addProperty("instrument", instrument);
        registration.addProperty("amount", amount);
        registration.addProperty("currency", request.has("currency") ? string(request, "currency") : "643");
        registrations.put(key(user, request), registration);
        if ("ECOM".equals(instrument) && "REFUND".equals(string(request, "transactionType"))) {
            // The terminal completes an e-commerce refund once it is registered.
            keep(user, registration, (int) number(request, "transactionNumber"));
        }

        JsonObject answer = new JsonObject();
        JsonObject merchant = user.profile == null ? null : user.profile.getAsJsonObject("merchant");
        if (merchant != null) {
            answer.addProperty("merchantId", string(merchant, "id"));
            answer.addProperty("merchantName", string(merchant, "name"));
            answer.addProperty("merchantAddress", string(merchant, "address"));
            answer.addProperty("merchantInn", string(merchant, "inn"));
        }
        answer.addProperty("transactionGeoLocation", string(request, "geoLocation"));
        if (!"CASH".equals(instrument) && !"CARD".equals(instrument)) {
            JsonObject instrumentData = new JsonObject();
            instrumentData.addProperty("merchantId", instrument + "-" + user.login);
            instrumentData.addProperty("terminalId", Integer.toString(user.terminalId));
            if ("ECOM".equals(instrument)) {
                instrumentData.addProperty("formUrl", "http://127.0.0.1:" + server.getPort() + "/ecom/form/"
                        + user.terminalId + "-" + number(request, "operationalDayNumber") + "-" + number(request, "transactionNumber"));
            }
            answer.add("piDataContainer", instrumentData);
        }
        answer.addProperty("resultString", "Registered");
        return answer;
    }

    private JsonObject confirm(JsonObject request, ProcessingServer.Session session) {
        checkReachable();
        ProcessingServer.User user = session.user;
        JsonObject registration = registrations.get(key(user, request));
        if (registration == null || registration.has("confirmed")) {
            throw new ProcessingServer.Refusal(NOT_FOUND);
        }
        for (String card : new String[]{"maskedPan", "authorizationCode"}) {
            if (request.has(card)) {
                registration.add(card, request.get(card));
            }
        }
        if (!"REVERSAL".equals(string(registration, "transactionType"))) {
            keep(user, registration, (int) number(request, "transactionNumber"));
        }
        registration.addProperty("confirmed", true);
        SimpleDateFormat gmt = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonObject answer = new JsonObject();
        answer.addProperty("reversible", true);
        answer.addProperty("autoReversible", false);
        answer.addProperty("reversalAvailabilityLimit", 24 * 60);
        answer.addProperty("reversalAvailabilityStartingPointGMT", gmt.format(new Date()));
        answer.addProperty("resultString", "Confirmed");
        return answer;
    }

    private JsonObject reverse(JsonObject request, ProcessingServer.Session session) {
        ProcessingServer.User user = useNumber(request, session);
        int day = (int) number(request, "operationalDayNumberForReversal");
        int number = (int) number(request, "transactionNumberForReversal");
        JsonObject operation = kept(user, day, number);
        JsonObject pending = registrations.get(key(user, day, number));
        if (operation != null) {
            operation.addProperty("reversed", true);
        } else if (pending != null && !pending.has("confirmed")) {
            pending.addProperty("confirmed", false);
        } else {
            throw new ProcessingServer.Refusal(NOT_FOUND);
        }
        JsonObject reversal = new JsonObject();
        reversal.addProperty("transactionType", "REVERSAL");
        reversal.addProperty("revertMode", string(request, "revertMode"));
        registrations.put(key(user, request), reversal);
        JsonObject answer = new JsonObject();
        answer.addProperty("resultString", "Reversed " + day + "/" + number);
        return answer;
    }

    private JsonObject status(JsonObject request, ProcessingServer.Session session) {
        checkReachable();
        JsonObject registration = registrations.get(key(session.user, request));
        if (registration == null) {
            throw new ProcessingServer.Refusal(NOT_FOUND);
        }
        registration.addProperty("status", string(request, "status"));
        JsonObject answer = new JsonObject();
        answer.addProperty("resultString", "Status noted");
        return answer;
    }

    /**
     * Files the registered operation in the user's current day under its number.
     */
    private void keep(ProcessingServer.User user, JsonObject registration, int number) {
        registration.addProperty("confirmed", true);
        JsonObject operation = server.addOperation(user, number, registration.get("amount").getAsLong(),
                string(registration, "currency"), string(registration, "maskedPan"), string(registration, "authorizationCode"));
        operation.addProperty("transactionType", string(registration, "transactionType"));
        operation.addProperty("instrument", string(registration, "instrument"));
        operation.addProperty("reversed", false);
    }

    private ProcessingServer.User useNumber(JsonObject request, ProcessingServer.Session session) {
        checkReachable();
        ProcessingServer.User user = session.user;
        user.transactionNumber = Math.max(user.transactionNumber, (int) number(request, "transactionNumber") + 1);
        return user;
    }

    /**
     * The latest kept, unreversed operation of the current day with that number, or null.
     */
    private static JsonObject kept(ProcessingServer.User user, int day, int number) {
        for (int i = user.operations.size() - 1; i >= 0; i--) {
            JsonObject operation = user.operations.get(i);
            if (operation.get("operationalDayNumber").getAsInt() == day && operation.get("transactionNumber").getAsInt() == number
                    && !(operation.has("reversed") && operation.get("reversed").getAsBoolean())) {
                return operation;
            }
        }
        return null;
    }

    private void checkReachable() {
        if (!reachable) {
            throw new IllegalStateException("Server out of reach");
        }
    }

    /**
     * The registration key of the request's day and number.
     */
    private static String key(ProcessingServer.User user, JsonObject request) {
        return key(user, number(request, "operationalDayNumber"), number(request, "transactionNumber"));
    }

    private static String key(ProcessingServer.User user, long day, long number) {
        return user.login + ":" + day + ":" + number;
    }

    private static long number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }
}
