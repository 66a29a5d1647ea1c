/*
 * Stand-in for the processing server's card exchanges, added to ProcessingServer: the host's
 * online authorisation of a card transaction, the reconciliation that closes the day, and the
 * readers' firmware with its file. Approval follows one rule on the amount (see DECLINED_CENTS);
 * a full day (see DAY_CAPACITY) asks for a reconciliation first.
 */
package ru.fenvavo.mpos.stub.server;

import static ru.fenvavo.mpos.stub.server.ProcessingServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Exchanges, all within the session (card register, confirm, reversal and status are those of
 * {@link TransactionExchanges}, with instrument CARD):
 * <ul>
 * <li>onlineTransaction {transactionType, operationalDayNumber, transactionNumber, amount, currency,
 * cardNumber, cardMethod, tlv, encryptedTrack2Data, pinBlock, verificationType}: refused with 4134
 * (reconciliation required) once the user's day holds {@link #DAY_CAPACITY} operations; else an
 * amount whose minor units end in {@link #DECLINED_CENTS} is declined by the host (5, with the
 * host's TLV 8A "05"), one ending in {@link #ISSUER_UNAVAILABLE_CENTS} finds the issuer out of reach
 * (7, no host data); any other is approved with a six-digit authorisation code (the count of
 * approvals) and the host's TLV: 8A "00" and issuer authentication data 91 computed from the card's
 * data.</li>
 * <li>reconciliationRegister {operationalDayNumber, transactionNumber}: a new reconciliationID.</li>
 * <li>reconciliationConfirm {reconciliationID}: closes the user's day (its operations go, the day
 * after opens with number 1) and answers newOperationalDay, newTransactionNumber; 6 for an id the
 * user did not register or already confirmed.</li>
 * <li>firmwareList {readerType}: one firmware, for AISINO_A90, of one file
 * ({@link #FIRMWARE_FILE}, {@link #FIRMWARE_SIZE} bytes).</li>
 * <li>firmwareFile {firmwareId, name, index}: that file, Base64; 6 for another.</li>
 * </ul>
 */
public class CardExchanges {

    public static final int DECLINED_CENTS = 51;
    public static final int ISSUER_UNAVAILABLE_CENTS = 52;
    public static final int DAY_CAPACITY = 20;
    public static final int RECONCILIATION_REQUIRED = 4134;
    public static final String FIRMWARE_FILE = "a90.bin";
    public static final int FIRMWARE_SIZE = 4096;
    static final int FIRMWARE_ID = 1;
    static final int ISSUER_UNAVAILABLE = 7;

    /** Registered reconciliations: id to login. */
    private final Map<String, String> reconciliations = new HashMap<>();
    private int approvals;
    private int firmwareFileDownloads;

    CardExchanges(ProcessingServer server) {
        server.addExchange("onlineTransaction", true, this::online);
        server.addExchange("reconciliationRegister", true, this::reconciliationRegister);
        server.addExchange("reconciliationConfirm", true, this::reconciliationConfirm);
        server.addExchange("firmwareList", true, this::firmwareList);
        server.addExchange("firmwareFile", true, this::firmwareFile);
    }

    /**
     * How many times the firmware file was given.
     */
    public synchronized int getFirmwareFileDownloads() {
        return firmwareFileDownloads;
    }

    private synchronized JsonObject online(JsonObject request, ProcessingServer.Session session) {
        if (session.user.operations.size() >= DAY_CAPACITY) {
            JsonObject answer = new JsonObject();
            answer.addProperty("description", "Reconciliation required");
            throw new ProcessingServer.Refusal(RECONCILIATION_REQUIRED, answer);
        }
        long cents = request.get("amount").getAsLong() % 100;
        if (cents == ISSUER_UNAVAILABLE_CENTS) {
            throw new ProcessingServer.Refusal(ISSUER_UNAVAILABLE);
        }
        JsonObject answer = new JsonObject();
        if (cents == DECLINED_CENTS) {
            answer.addProperty("tlv", "8A023035");
            answer.addProperty("resultCodeHost", "05");
            answer.addProperty("descriptionHost", "Do not honour");
            throw new ProcessingServer.Refusal(TransactionExchanges.DECLINED, answer);
        }
        String card = string(request, "tlv") != null ? string(request, "tlv") : string(request, "encryptedTrack2Data");
        answer.addProperty("tlv", "8A023030910A" + sha256(card + request.get("transactionNumber")).substring(0, 16) + "3030");
        answer.addProperty("authCode", String.format("%06d", ++approvals));
        answer.addProperty("resultCodeHost", "00");
        answer.addProperty("descriptionHost", "Approved");
        answer.addProperty("resultString", "Approved");
        return answer;
    }

    private synchronized JsonObject reconciliationRegister(JsonObject request, ProcessingServer.Session session) {
        String id = UUID.randomUUID().toString();
        reconciliations.put(id, session.user.login);
        JsonObject answer = new JsonObject();
        answer.addProperty("reconciliationID", id);
        answer.addProperty("resultString", "Reconciliation registered");
        return answer;
    }

    private synchronized JsonObject reconciliationConfirm(JsonObject request, ProcessingServer.Session session) {
        ProcessingServer.User user = session.user;
        if (!user.login.equals(reconciliations.remove(string(request, "reconciliationID")))) {
            throw new ProcessingServer.Refusal(TransactionExchanges.NOT_FOUND);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultString", "Day " + user.operationalDay + " reconciled: " + user.operations.size() + " operations");
        ProcessingServer.openNextDay(user, answer);
        return answer;
    }

    private JsonObject firmwareList(JsonObject request, ProcessingServer.Session session) {
        JsonObject file = new JsonObject();
        file.addProperty("@nm", FIRMWARE_FILE);
        file.addProperty("@indx", 1);
        file.addProperty("@sz", FIRMWARE_SIZE);
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject firmware = new JsonObject();
        firmware.addProperty("@id", FIRMWARE_ID);
        firmware.addProperty("@nm", "A90 reader firmware");
        firmware.addProperty("@tp", "AISINO_A90");
        firmware.add("file", files);
        JsonArray list = new JsonArray();
        list.add(firmware);
        JsonObject firmwares = new JsonObject();
        firmwares.add("firmware", list);
        JsonObject answer = new JsonObject();
        answer.add("firmwares", firmwares);
        return answer;
    }

    private synchronized JsonObject firmwareFile(JsonObject request, ProcessingServer.Session session) {
        if (request.get("firmwareId").getAsInt() != FIRMWARE_ID || !FIRMWARE_FILE.equals(string(request, "name"))) {
            throw new ProcessingServer.Refusal(TransactionExchanges.NOT_FOUND);
        }
        firmwareFileDownloads++;
        JsonObject answer = new JsonObject();
        answer.addProperty("content", Base64.getEncoder().encodeToString(firmware()));
        return answer;
    }

    /**
     * The firmware image: SHA-256 blocks chained from the file's name.
     */
    static byte[] firmware() {
        byte[] image = new byte[FIRMWARE_SIZE];
        String block = FIRMWARE_FILE;
        for (int offset = 0; offset < FIRMWARE_SIZE; offset += 32) {
            block = sha256(block);
            for (int i = 0; i < 32; i++) {
                image[offset + i] = (byte) Integer.parseInt(block.substring(2 * i, 2 * i + 2), 16);
            }
        }
        return image;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
