/*
 * Tests AisinoController's callback-based commands after setting static state in the card,
 * contactless, magnetic-stripe and PIN-pad APIs: inserting or tapping a card, swiping a track,
 * choosing the offline PIN answer. Every command reports to the shared recorder, and each test
 * takes the results off it in the order they arrive, so each assertion follows the command that
 * produced it. Expected cryptograms are recomputed with the JDK's DES and DESede ciphers from
 * MASTER, the key that setUp writes through PEDWriteMKey_Api.
 */
package ru.fenvavo.aisino_a90lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vanstone.l2.Common;
import com.vanstone.trans.api.IcCardApi;
import com.vanstone.trans.api.MagCardApi;
import com.vanstone.trans.api.PedApi;
import com.vanstone.trans.api.PiccApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.fenvavo.aisino_a90lib.commands.data.CompleteTransactionCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.EncryptByCustomSessionKeyCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.PaymentCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.ReadCardCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.WriteKeyCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.WriteTikCommandData;
import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.enums.DukptPinKeyEncryptType;
import ru.fenvavo.aisino_a90lib.enums.EncryptType;
import ru.fenvavo.aisino_a90lib.enums.KcvCheckMode;
import ru.fenvavo.aisino_a90lib.enums.Key;
import ru.fenvavo.aisino_a90lib.keyboard.AdditionalData;
import ru.fenvavo.aisino_a90lib.transform.EmvCallback;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.command.results.CompleteTransactionCommandResultData;
import ru.fenvavo.aisino_common.command.results.PaymentCommandResultData;
import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;
import ru.fenvavo.aisino_common.data.AppIdType;
import ru.fenvavo.aisino_common.data.ApplicationId;
import ru.fenvavo.aisino_common.data.CommonTransactionData;
import ru.fenvavo.aisino_common.data.PaymentCompleteTransactionData;
import ru.fenvavo.aisino_common.data.ReadCardData;
import ru.fenvavo.aisino_common.data.TransactionType;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.HostResponse;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.utils.SynchronizeUtils;

@RunWith(RobolectricTestRunner.class)
public class AisinoControllerTest {
    /**
     * 32 hex digits, a 16-byte key; tdes turns it into a three-part DESede key by appending its
     * first half.
     */
    private static final String MASTER = "0123456789ABCDEFFEDCBA9876543210";
    /**
     * Used by every card and transaction; the online PIN test takes substring(3, 15),
     * "655001234567", the 12 digits before the last one.
     */
    private static final String PAN = "4276550012345678";

    private AisinoController controller;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // These APIs keep static state, so a card, key or PIN answer left by one test would
        // otherwise carry over into the next.
        IcCardApi.remove();
        PiccApi.remove();
        PedApi.PEDWriteMKey_Api(1, 3, ByteUtils.hexStringToBytes(MASTER));
        PedApi.offlinePinAnswer = 0;
        // The controller gets a method reference that yields the Robolectric application, not the
        // context itself.
        controller = new AisinoController(RuntimeEnvironment::getApplication);
    }

    @After
    public void tearDown() {
        // Drops any command still queued or waiting for a card, as the first test shows reset
        // does.
        controller.reset();
    }

    /**
     * Track 2 equivalent 57 is the PAN, D, expiry 2512, service code 201, 000 and an F filler; the
     * chip read expects it back as PAN=2512201000. The cvm argument becomes 9F34.
     */
    private static Map<String, String> card(String aid, String cvm) {
        Map<String, String> tags = new HashMap<>();
        tags.put("4F", aid);
        tags.put("5A", PAN);
        tags.put("57", PAN + "D2512201000F");
        tags.put("5F24", "251231");
        tags.put("8E", "00000000000000004103");
        tags.put("9F17", "02");
        tags.put("9F26", "1122334455667788");
        tags.put("9F34", cvm);
        return tags;
    }

    /**
     * Same as the two-argument form with pinpad false.
     */
    private ReadCardCommandData readCardData(int timeout) {
        return readCardData(timeout, false);
    }

    /**
     * Amount 12345 reappears in the read result as 9F02 "000000012345". Track data is encrypted
     * with the key at Key.DATA's index, which the swipe test writes.
     */
    private ReadCardCommandData readCardData(int timeout, boolean pinpad) {
        ReadCardData readCardData = new ReadCardData.Builder(new EmvParamDataExternal(), TransactionType.SALE)
                .setAmount(12345).setCurrencyCode("643").setCountryCode("643").setTimeout(timeout).build();
        return new ReadCardCommandData(RuntimeEnvironment.getApplication(), null,
                new DataForWorkingKeyEncryption(new DataForWorkingKeyEncryption.EncryptionData(EncryptType.DES, Key.DATA.getIndex())),
                1, readCardData, TransactionType.SALE, timeout, pinpad);
    }

    /**
     * The key algorithm is chosen from the transformation name, and CBC starts from an all-zero
     * 8-byte IV. NoPadding needs whole 8-byte blocks, which is why the MAC test pads the data to
     * 16 bytes.
     */
    private static byte[] cipher(String transformation, String key, int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec spec = new SecretKeySpec(ByteUtils.hexStringToBytes(key), transformation.startsWith("DESede") ? "DESede" : "DES");
        if (transformation.contains("CBC")) {
            cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
        } else {
            cipher.init(mode, spec);
        }
        return cipher.doFinal(data);
    }

    /**
     * Expands K1K2 to K1K2K1; for example MASTER becomes
     * 0123456789ABCDEFFEDCBA98765432100123456789ABCDEF.
     */
    private static String tdes(String key16, int mode, String hex) throws Exception {
        return ByteUtils.bytesToHexString(cipher("DESede/ECB/NoPadding", key16 + key16.substring(0, 16), mode, ByteUtils.hexStringToBytes(hex)));
    }

    /**
     * Sends the session key encrypted under MASTER, with key index 1, the same first argument
     * setUp passes to PEDWriteMKey_Api.
     */
    private void encrypt(EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm algorithm, String plainKey, String data) throws Exception {
        controller.encryptByCustomSessionKey(new EncryptByCustomSessionKeyCommandData(1, tdes(MASTER, Cipher.ENCRYPT_MODE, plainKey), algorithm, data), recorder);
    }

    @Test
    public void commandsRunOneAtATimeAndResetDropsQueued() throws Exception {
        controller.readCard(readCardData(1000), recorder);
        encrypt(EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.TRIPLE_DES, MASTER, "0000000000000000");
        // Nothing within 500 ms, because the encrypt waits behind the read, which only ends at its
        // 1000 ms timeout with no card present.
        assertNull(recorder.results.poll(500, TimeUnit.MILLISECONDS));
        Object first = recorder.next();
        Object second = recorder.next();
        // The test picks each result by its type, so it accepts the read's error and the
        // 16-hex-digit cryptogram in either order.
        assertEquals("TransactionFail", ((CommandError) (first instanceof CommandError ? first : second)).getMessage());
        assertEquals(16, ((String) (first instanceof CommandError ? second : first)).length());

        controller.readCard(readCardData(5000), recorder);
        encrypt(EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.TRIPLE_DES, MASTER, "0000000000000000");
        // Drops both the 5000 ms read and the encrypt queued behind it.
        controller.reset();
        assertNull(recorder.results.poll(700, TimeUnit.MILLISECONDS));
        IcCardApi.insert(card("A0000000031010", "1F0000"));
        // A card inserted after reset does not complete the dropped read, and a new encrypt is
        // then answered on its own.
        assertNull(recorder.results.poll(300, TimeUnit.MILLISECONDS));
        encrypt(EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.TRIPLE_DES, MASTER, "0000000000000000");
        assertEquals(16, recorder.<String>next().length());
    }

    @Test
    public void encryptsWithCallersSessionKey() throws Exception {
        String key = "11111111111111112222222222222222";
        String data = "0102030405060708090A";
        encrypt(EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.MAC, key, data);
        // Expected MAC: the 10 data bytes are zero-padded to 16 and DES-CBC encrypted under the
        // key's left half; the last block is then decrypted under the right half and encrypted
        // again under the left half.
        byte[] cbc = cipher("DES/CBC/NoPadding", key.substring(0, 16), Cipher.ENCRYPT_MODE, Arrays.copyOf(ByteUtils.hexStringToBytes(data), 16));
        byte[] mac = cipher("DES/ECB/NoPadding", key.substring(0, 16), Cipher.ENCRYPT_MODE,
                cipher("DES/ECB/NoPadding", key.substring(16), Cipher.DECRYPT_MODE, Arrays.copyOfRange(cbc, 8, 16)));
        assertEquals(ByteUtils.bytesToHexString(mac), recorder.next());

        encrypt(EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.TRIPLE_DES, key, "0102030405060708");
        // TRIPLE_DES on one 8-byte block must equal DESede-ECB under K1K2K1.
        assertEquals(tdes(key, Cipher.ENCRYPT_MODE, "0102030405060708"), recorder.next());

        // Index 7 instead of 1, and the key passed without encryption: the command fails with
        // BadKey.
        controller.encryptByCustomSessionKey(new EncryptByCustomSessionKeyCommandData(7, key,
                EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.MAC, data), recorder);
        assertEquals("BadKey", recorder.<CommandError>next().getMessage());
    }

    @Test
    public void readsChipContactlessAndSwipedCards() throws Exception {
        IcCardApi.insert(card("A0000000031010", "1F0000"));
        controller.readCard(readCardData(5000), recorder);
        ReadCardCommandResultData chip = recorder.next();
        assertEquals(CardInteractionType.EMV, chip.getCardInteractionType());
        assertEquals(PAN, chip.getPan());
        // The D separator becomes '=' and the trailing F is dropped.
        assertEquals(PAN + "=2512201000", chip.getTrack2());
        assertEquals("2512", chip.getExpiryDate());
        assertEquals("1122334455667788", chip.getEmvTags().get("9F26"));
        // 9F02 is the 12345 amount from readCardData, written as 12 zero-padded digits.
        assertEquals("000000012345", chip.getEmvTags().get("9F02"));
        IcCardApi.remove();

        // Registers RID A000000003 with PIX 1010, which together form the card's 4F
        // A0000000031010, before the tap.
        controller.addContactlessAid(new ApplicationId("A000000003", "1010", "0096", "1", "0", null, null, null, null, null, AppIdType.PAYWAVE, "VISA"));
        PiccApi.tap(new byte[]{1, 2, 3, 4}, card("A0000000031010", "020000"));
        controller.readCard(readCardData(5000), recorder);
        ReadCardCommandResultData contactless = recorder.next();
        assertEquals(CardInteractionType.CONTACTLESS_EMV, contactless.getCardInteractionType());
        assertEquals(PAN, contactless.getPan());
        // The card map has no 9F66, so this value is not taken from the card data.
        assertEquals("3620C000", contactless.getEmvTags().get("9F66"));
        assertTrue(contactless.getUid().startsWith("01020304"));
        PiccApi.remove();

        // Writes the data working key encrypted under MASTER; its clear value is MASTER itself,
        // which is why the encrypted track 2 below is decrypted with tdes under MASTER.
        PedApi.PEDWriteWKey_Api(1, Key.DATA.getIndex(), 0x83, ByteUtils.hexStringToBytes(tdes(MASTER, Cipher.ENCRYPT_MODE, MASTER)));
        String track2 = PAN + "=25121011234567890";
        MagCardApi.swipe(null, track2, null);
        controller.readCard(readCardData(5000), recorder);
        ReadCardCommandResultData swiped = recorder.next();
        assertEquals(PAN, swiped.getPan());
        assertEquals(track2, swiped.getTrack2());
        assertEquals("2512", swiped.getExpiryDate());
        // trim drops trailing padding bytes at or below a space from the decrypted blocks.
        assertEquals(track2, new String(ByteUtils.hexStringToBytes(tdes(MASTER, Cipher.DECRYPT_MODE, swiped.getEncryptedTrack2()))).trim());

        controller.readCard(readCardData(300), recorder);
        // With no card present, a 300 ms read ends with error code -1.
        assertEquals("-1", recorder.<CommandError>next().getCode());
    }

    @Test
    public void failedChipReadLeadsToFallbackOnRemovalAndChipCardSwipeAsksForChip() throws Exception {
        Map<String, String> broken = card("A0000000031010", "1F0000");
        broken.remove("5A");
        IcCardApi.insert(broken);
        controller.readCard(readCardData(5000), recorder);
        // The card lacks 5A, so the chip read fails.
        assertEquals("ChipReadError", recorder.<CommandError>next().getMessage());

        controller.updateCardStatus(ReadCardStatus.PleaseRemoveCard, CardInteractionType.EMV);
        IcCardApi.remove();
        controller.readCard(readCardData(5000), recorder);
        // After PleaseRemoveCard and removal, the next read yields the string "fallback false 1"
        // instead of card data.
        assertEquals("fallback false 1", recorder.next());

        controller.updateCardStatus(ReadCardStatus.ReadCard, null);
        MagCardApi.swipe(null, PAN + "=2512201", null);
        controller.readCard(readCardData(5000), recorder);
        // With status back to ReadCard, a swipe carrying service code 201 is refused with UseChip.
        assertEquals("UseChip", recorder.<CommandError>next().getMessage());
    }

    /**
     * Counts PIN-pad PIN entries; like the recorder it is new for each test.
     */
    private final AtomicInteger pinEntries = new AtomicInteger();
    private final EmvCallback emvCallback = new EmvCallback() {
        @Override
        public void onRequiredAdditionalVirtualPinKeyboardSettings(SynchronizeUtils.Synchronization<AdditionalData> synchronization) {
            // Answers the keyboard-settings request at once with null, releasing the
            // synchronization it was handed.
            synchronization.unlockAndReturnValue(null);
        }

        @Override
        public void onPinpadPinEnterStarted() {
            pinEntries.incrementAndGet();
        }
    };

    /**
     * Uses the same amount and currency code as readCardData; onlinePin goes into
     * CommonTransactionData.
     */
    private PaymentCommandData payment(CardInteractionType type, boolean onlinePin) {
        return new PaymentCommandData(new CommonTransactionData(new EmvParamDataExternal(), 1, 1, PAN, onlinePin), emvCallback,
                TransactionType.SALE, type, 30000, 12345, "643", null);
    }

    @Test
    public void paysWithOfflinePinAndCompletesWithHostAnswer() throws Exception {
        IcCardApi.insert(card("A0000000031010", "1F0000"));
        controller.readCard(readCardData(5000), recorder);
        recorder.next();
        controller.payment(payment(CardInteractionType.EMV, false), recorder);
        PaymentCommandResultData paid = recorder.next();
        assertEquals("OfflinePin", paid.getCvm());
        assertNull(paid.getPinBlock());
        // With pinpad false the prompt goes through PedApi as plain text, and no PIN-pad entry is
        // counted.
        assertEquals("PIN: 2 tries left", PedApi.lastPrompt);
        assertEquals(0, pinEntries.get());

        controller.completeTransaction(new CompleteTransactionCommandData(
                new PaymentCompleteTransactionData("00", "A1B2C3", "8899AABBCCDDEEFF3030", "71079F180400000001", null), CardInteractionType.EMV), recorder);
        CompleteTransactionCommandResultData completed = recorder.next();
        assertTrue(completed.isApproved());
        assertEquals("40", completed.getEmvTags().get("9F27"));
        assertEquals("413142324333", completed.getEmvTags().get("89"));
        assertEquals("8899AABBCCDDEEFF3030", completed.getEmvTags().get("91"));
        assertEquals("9F180400000001", kernelTag(0x71));

        controller.completeTransaction(new CompleteTransactionCommandData(
                new PaymentCompleteTransactionData("05", null, null, null, HostResponse.ONLINE_DECLINE), CardInteractionType.EMV), recorder);
        assertFalse(recorder.<CompleteTransactionCommandResultData>next().isApproved());

        PedApi.offlinePinAnswer = -9;
        controller.payment(payment(CardInteractionType.EMV, false), recorder);
        // The offline PIN answer -9 reaches the caller unchanged as the error code.
        assertEquals("-9", recorder.<CommandError>next().getCode());
    }

    @Test
    public void cardReadWithPinpadTakesTheOfflinePinThere() throws Exception {
        IcCardApi.insert(card("A0000000031010", "1F0000"));
        controller.readCard(readCardData(5000, true), recorder);
        recorder.next();
        controller.payment(payment(CardInteractionType.EMV, false), recorder);
        assertEquals("OfflinePin", recorder.<PaymentCommandResultData>next().getCvm());
        // With pinpad true, the prompt holds the hex of "PIN: 2 tries le", the first 15 characters
        // of the same text, and one PIN-pad entry is counted.
        assertTrue(PedApi.lastPrompt, PedApi.lastPrompt.contains(ByteUtils.bytesToHexString("PIN: 2 tries le".getBytes())));
        assertEquals(1, pinEntries.get());
    }

    @Test
    public void contactlessOnlinePinCvmGivesPinBlockAndCompletesWithIssuerData() throws Exception {
        String pinKey = "0123456789ABCDEF0123456789ABCDEF";
        // The PIN working key is written encrypted under MASTER; PedApi.pin is the PIN the test
        // enters.
        PedApi.PEDWriteWKey_Api(1, Key.PIN.getIndex(), 0x83, ByteUtils.hexStringToBytes(tdes(MASTER, Cipher.ENCRYPT_MODE, pinKey)));
        PedApi.pin = "1234";
        controller.addContactlessAid(new ApplicationId("A000000003", "1010", "0096", "1", "0", null, null, null, null, null, AppIdType.PAYWAVE, "VISA"));
        PiccApi.tap(new byte[]{9, 9, 9, 9}, card("A0000000031010", "020000"));
        controller.readCard(readCardData(5000), recorder);
        recorder.next();
        controller.payment(payment(CardInteractionType.CONTACTLESS_EMV, false), recorder);
        PaymentCommandResultData paid = recorder.next();
        assertEquals("OnlinePin", paid.getCvm());
        assertEquals(1, pinEntries.get());
        // The block decrypted under pinKey, XORed with 0000655001234567, gives 04 for the length,
        // then the PIN 1234 and F filler.
        assertEquals("041234FFFFFFFFFF", ByteUtils.bytesToHexString(xor(ByteUtils.hexStringToBytes(tdes(pinKey, Cipher.DECRYPT_MODE, paid.getPinBlock())),
                ByteUtils.hexStringToBytes("0000" + PAN.substring(3, 15)))));

        controller.completeTransaction(new CompleteTransactionCommandData(new PaymentCompleteTransactionData("00", "A1B2C3",
                "8899AABBCCDDEEFF3030", "720D9F180411223344860484240000", null), CardInteractionType.CONTACTLESS_EMV), recorder);
        CompleteTransactionCommandResultData completed = recorder.next();
        assertTrue(completed.isApproved());
        assertEquals("413142324333", completed.getEmvTags().get("89"));
        assertEquals("8899AABBCCDDEEFF3030", completed.getEmvTags().get("91"));
        assertEquals("9F180411223344860484240000", kernelTag(0x72));
    }

    /**
     * Reads a tag's value back from the kernel into a 256-byte buffer; a negative length means the
     * tag is absent, and the method returns null.
     */
    private static String kernelTag(int tag) {
        byte[] value = new byte[256];
        int length = Common.Common_GetTLV_Api(tag, value);
        return length < 0 ? null : ByteUtils.bytesToHexString(Arrays.copyOf(value, length));
    }

    /**
     * XORs b into a in place and returns a; b must be at least as long as a.
     */
    private static byte[] xor(byte[] a, byte[] b) {
        for (int i = 0; i < a.length; i++) {
            a[i] ^= b[i];
        }
        return a;
    }

    @Test
    public void writesKeysAndTikCheckingTheirCheckValues() throws Exception {
        String master = "00112233445566778899AABBCCDDEEFF";
        // The KCV is the first 6 hex digits, that is 3 bytes, of the key applied to eight zero
        // bytes.
        String masterKcv = tdes(master, Cipher.ENCRYPT_MODE, "0000000000000000").substring(0, 6);
        controller.writeKey(new WriteKeyCommandData.Builder(master, KcvCheckMode.KCV, masterKcv, null, Key.MASTER, 16).build(), recorder);
        assertEquals(masterKcv, recorder.next());

        String macKey = "FEDCBA98765432100123456789ABCDEF";
        // The MAC key is sent encrypted under the new master with no KCV check. The result is the
        // KCV of its clear value, so it was decrypted with the master written just before.
        controller.writeKey(new WriteKeyCommandData.Builder(tdes(master, Cipher.ENCRYPT_MODE, macKey), KcvCheckMode.NONE, null,
                Key.MASTER, Key.MAC, 16).build(), recorder);
        assertEquals(tdes(macKey, Cipher.ENCRYPT_MODE, "0000000000000000").substring(0, 6), recorder.next());

        // A wrong KCV, 000000, is refused.
        controller.writeKey(new WriteKeyCommandData.Builder(master, KcvCheckMode.KCV, "000000", null, Key.MASTER, 16).build(), recorder);
        assertEquals("KcvMismatch", recorder.<CommandError>next().getMessage());

        String tik = "6AC292FAA1315B4D858AB3A3D7D5933A";
        // The TIK is written in clear to index 3 with its KSN; the full 16-digit check value
        // passed in comes back as its first 6 digits.
        controller.writeTik(new WriteTikCommandData.Builder(3, DukptPinKeyEncryptType.PLAIN, tik, "FFFF9876543210E00000",
                KcvCheckMode.KCV, tdes(tik, Cipher.ENCRYPT_MODE, "0000000000000000")).build(), recorder);
        assertEquals(tdes(tik, Cipher.ENCRYPT_MODE, "0000000000000000").substring(0, 6), recorder.next());
        byte[] ksn = new byte[10];
        PedApi.PEDDukptGetKsn_Api(3, ksn);
        // The KSN read back from index 3 equals the one written.
        assertArrayEquals(ByteUtils.hexStringToBytes("FFFF9876543210E00000"), ksn);
    }
}
