/*
 * Checks end to end that crypto requests, pushed to the device over the local ProcessingServer's
 * STOMP channel while the dispatcher runs a connection check, are answered with values the test
 * computes itself. The simulated PED gets the master key first. Each request then carries MAC and
 * derivation keys wrapped under that master with underMaster. Replies are compared with retailMac
 * for MACs, tdes for triple-DES, a KCV check, and an error reply for a request with no reader. All
 * pushes are queued before checkConnection starts, and their replies are read only after its
 * result arrives.
 */
package ru.fenvavo.mpos.service.websockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.DATA_KEY;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.MAC_KEY;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.MASTER;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.PIN_KEY;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.kcv;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.loadMaster;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.tdes;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.underMaster;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.stub.server.ProcessingServer;
import ru.fenvavo.mpos.stub.server.StompServer;

@RunWith(RobolectricTestRunner.class)
public class WebsocketCryptoTest {
    /**
     * DATA is 17 bytes, not a multiple of 8, so the MAC paths must pad it. BLOCKS is exactly two
     * 8-byte blocks, so the triple-DES request gets whole blocks.
     */
    private static final String DATA = "0102030405060708090A0B0C0D0E0F1011";
    private static final String BLOCKS = "00112233445566778899AABBCCDDEEFF";

    /** ANSI X9.19: DES-CBC with the key's left half, then the last block decrypted with the right half and encrypted again. */
    private static String retailMac(String key, String hex) throws Exception {
        byte[] data = ByteUtils.hexStringToBytes(hex);
        // The first 16 hex characters (8 bytes) form the left DES key. The rest of the string,
        // another 8 bytes for a double-length key, is the right key and is used only on the last
        // block.
        SecretKeySpec left = new SecretKeySpec(ByteUtils.hexStringToBytes(key.substring(0, 16)), "DES");
        Cipher cbc = Cipher.getInstance("DES/CBC/NoPadding");
        // A zero IV, so the first block is encrypted as is.
        cbc.init(Cipher.ENCRYPT_MODE, left, new IvParameterSpec(new byte[8]));
        // Zero-pads to the next multiple of 8, which DES/CBC/NoPadding requires. For DATA's 17
        // bytes, (17 + 7) / 8 * 8 = 24, so three blocks are chained. Input that is already a
        // multiple of 8 is left unchanged.
        byte[] chain = cbc.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtils.hexStringToBytes(key.substring(16)), "DES"));
        // Only the last 8 bytes of the CBC output carry the chained result over all blocks.
        byte[] block = des.doFinal(Arrays.copyOfRange(chain, chain.length - 8, chain.length));
        // Re-initialising the same ECB cipher switches it to encryption with the left key. The
        // 8-byte output becomes the hex MAC.
        des.init(Cipher.ENCRYPT_MODE, left);
        return ByteUtils.bytesToHexString(des.doFinal(block));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void serverCryptoRequestsDuringARequestAreAnsweredWithWhatThePedComputes() throws Exception {
        // The master must be loaded before the requests are built, because underMaster wraps the
        // keys under it and the device has to unwrap them with the same master.
        loadMaster(MASTER);
        // Port 0 is passed, and the real port is read back with getPort when building the
        // dispatcher URL.
        ProcessingServer server = new ProcessingServer(0);
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Gives the device a fixed ANDROID_ID before the dispatcher is built.
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            ServiceDispatcher dispatcher = new ServiceDispatcher(context, "http://127.0.0.1:" + server.getPort() + "/mpos");

            StompServer stomp = server.getStompServer();
            // This reader object is shared by four of the five pushes. It holds the MAC key and
            // the terminal derivation key, both wrapped under the master.
            String reader = "\"reader\":{\"type\":\"AISINO_A90\",\"macKey\":\"" + underMaster(MAC_KEY)
                    + "\",\"terminalDerivationKey\":\"" + underMaster(DATA_KEY) + "\"}";
            StompServer.Push mac = stomp.queue("macData", json("{" + reader + ",\"macData\":\"" + DATA + "\"}"));
            StompServer.Push encryptMac = stomp.queue("encryptByCustomDerivationKeyMac", json("{" + reader + ",\"basicData\":\"" + DATA + "\"}"));
            StompServer.Push encryptTripleDes = stomp.queue("encryptByCustomDerivationKeyTripleDes",
                    json("{" + reader + ",\"basicData\":\"" + BLOCKS + "\"}"));
            // The KCV is computed from the clear PIN key, and the key is sent wrapped. A true
            // reply means the device unwrapped it and got the same check value.
            StompServer.Push checkKcv = stomp.queue("checkKcv", json("{" + reader + ",\"keyData\":{\"kcv\":\"" + kcv(PIN_KEY)
                    + "\",\"keyType\":\"tpk\",\"keyValue\":\"" + underMaster(PIN_KEY) + "\"}}"));
            // This request has no reader object, which leads to the BadData error reply checked at
            // the end.
            StompServer.Push noReader = stomp.queue("macData", json("{\"macData\":\"" + DATA + "\"}"));

            BlockingQueue<Result> results = new LinkedBlockingQueue<>();
            // The callback puts the result on the queue. poll waits up to 60 seconds and returns
            // null on timeout, so a missing result fails the test with a NullPointerException.
            dispatcher.getConfigurationService().checkConnection(results::add);
            assertEquals(ResultType.SUCCESSFUL, results.poll(60, TimeUnit.SECONDS).getResultType());

            // Both macData and encryptByCustomDerivationKeyMac are expected to give the X9.19 MAC
            // of the same DATA under MAC_KEY.
            assertEquals(retailMac(MAC_KEY, DATA), mac.getReply().get("mac").getAsString());
            assertEquals(retailMac(MAC_KEY, DATA), encryptMac.getReply().get("encryptedData").getAsString());
            // The triple-DES reply is compared with BLOCKS encrypted under the clear terminal
            // derivation key.
            assertEquals(tdes(DATA_KEY, BLOCKS, Cipher.ENCRYPT_MODE), encryptTripleDes.getReply().get("encryptedData").getAsString());
            assertTrue(checkKcv.getReply().get("kcvCorrect").getAsBoolean());
            JsonObject badData = noReader.getReply();
            // The error reply echoes the messageId of its own push and carries resultCode -1 with
            // the message BadData.
            assertEquals(noReader.getMessageId(), badData.get("messageId").getAsString());
            assertEquals("-1", badData.get("resultCode").getAsString());
            assertEquals("BadData", badData.get("errorMessage").getAsString());
        } finally {
            // Runs in finally so the server's port is released even when an assertion fails.
            server.stop();
        }
    }
}
