/*
 * Stand-in for the processing server's card reader exchanges (a reader added to the user, the
 * status of a reconciliation whose reader was lost), added to ProcessingServer. The added readers
 * live in the server's memory.
 */
package ru.fenvavo.mpos.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exchanges, within the session: addCardReader {code, pin, serialNumber, keySerialNumber,
 * firmwareInformation} keeps the reader under the session's user; reconciliationStatus {status,
 * operationalDayNumber, transactionNumber} is acknowledged.
 */
public class CardReaderExchanges {

    private final Map<String, List<JsonObject>> readers = new HashMap<>();

    CardReaderExchanges(ProcessingServer server) {
        server.addExchange("addCardReader", true, this::addCardReader);
        server.addExchange("reconciliationStatus", true, this::reconciliationStatus);
    }

    /**
     * The readers added under the login, as their requests named them.
     */
    public synchronized List<JsonObject> getCardReaders(String login) {
        return readers.getOrDefault(login, new ArrayList<>());
    }

    private synchronized JsonObject addCardReader(JsonObject request, ProcessingServer.Session session) {
        JsonObject reader = new JsonObject();
        for (String field : new String[]{"code", "pin", "serialNumber", "keySerialNumber", "firmwareInformation"}) {
            reader.add(field, request.get(field));
        }
        readers.computeIfAbsent(session.user.login, login -> new ArrayList<>()).add(reader);
        JsonObject answer = new JsonObject();
        answer.addProperty("resultString", "Card reader added");
        return answer;
    }

    private JsonObject reconciliationStatus(JsonObject request, ProcessingServer.Session session) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultString", "Status noted");
        return answer;
    }
}
