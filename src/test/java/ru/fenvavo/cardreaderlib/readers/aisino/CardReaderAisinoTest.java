/*
 * Drives the ReaderType.AISINO_A90 reader end to end through CardReader under Robolectric, with
 * cards and PIN pad answers set through static IcCardApi, PiccApi, MagCardApi and PedApi calls.
 * setUp loads the keys, activates the reader with one ReaderRecorder as every handler, and waits
 * for its connected event; tearDown disconnects. Each test then calls reader methods and checks
 * the recorder's event strings in order. The tdes helper computes expected ciphertexts and key
 * check values apart from the reader.
 */
package ru.fenvavo.cardreaderlib.readers.aisino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ru.fenvavo.aisino_a90lib.AisinoController;
import ru.fenvavo.aisino_a90lib.enums.Key;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.data.AppIdType;
import ru.fenvavo.cardreaderlib.architecture.Result;
import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyData;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyResultData;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.TerminalKeyData;
import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.HostAnswerResult;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;
import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

@RunWith(RobolectricTestRunner.class)
public class CardReaderAisinoTest {
    /**
     * Double-length 3DES key in hex (16 bytes); the working keys below are all passed encrypted
     * under it.
     */
    private static final String MASTER = "0123456789ABCDEFFEDCBA9876543210";
    private static final String PAN = "4276550012345678";

    private final ReaderRecorder recorder = new ReaderRecorder();
    private CardReader reader;

    @Before
    public void setUp() throws Exception {
        // Clears any chip or contactless card still present, so the first read sees only what the
        // test puts in.
        IcCardApi.remove();
        PiccApi.remove();
        // The master key goes in at index 3. The data and PIN working keys are sent as MASTER
        // encrypted under itself, so both decrypt to MASTER.
        PedApi.PEDWriteMKey_Api(1, 3, ByteUtils.hexStringToBytes(MASTER));
        PedApi.PEDWriteWKey_Api(1, Key.DATA.getIndex(), 0x83, ByteUtils.hexStringToBytes(tdes(MASTER, MASTER)));
        PedApi.PEDWriteWKey_Api(1, Key.PIN.getIndex(), 0x83, ByteUtils.hexStringToBytes(tdes(MASTER, MASTER)));
        // PIN pad answers used by the reads that follow.
        PedApi.offlinePinAnswer = 0;
        PedApi.pin = "1234";
        reader = new ManagerStateReader(RuntimeEnvironment.getApplication(), recorder).activateReader(ReaderType.AISINO_A90, new TerminalConfig());
        // Activation reports through the recorder; any other first event would leave every later
        // next() reading the wrong event.
        assertEquals("connected", recorder.next());
    }

    @After
    public void tearDown() {
        reader.disconnect();
    }

    /**
     * Encrypts hex data with 3DES ECB and no padding, so the input must be whole 8-byte blocks of
     * 16 hex characters each. The 32-hex key is stretched to the 24 bytes DESede needs by
     * appending its first 16 hex characters, giving K1 K2 K1.
     */
    private static String tdes(String key, String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteUtils.hexStringToBytes(key + key.substring(0, 16)), "DESede"));
        return ByteUtils.bytesToHexString(cipher.doFinal(ByteUtils.hexStringToBytes(hex)));
    }

    /**
     * Builds a chip card tag map whose 9F34 CVM results each test chooses: 1F0000 is no CVM
     * required and 020000 is online PIN. Tag 57 is Track 2 equivalent data with expiry 2512 and
     * service code 201.
     */
    private static Map<String, String> card(String cvm) {
        Map<String, String> tags = new HashMap<>();
        tags.put("4F", "A0000000031010");
        tags.put("50", "56495341");
        tags.put("5A", PAN);
        tags.put("57", PAN + "D2512201000F");
        tags.put("5F24", "251231");
        tags.put("8E", "00000000000000001F03");
        tags.put("9F26", "1122334455667788");
        tags.put("9F34", cvm);
        return tags;
    }

    private static TransactionComponents components(TransactionType type) {
        TransactionComponents components = new TransactionComponents();
        components.setTransactionType(type);
        components.setAmount("12345");
        components.setCurrency("643");
        components.setCountryCode("643");
        return components;
    }

    /**
     * Passes the recorder as all four handlers, so every callback of the read lands in one ordered
     * queue.
     */
    private CardData read(TransactionType type) throws Exception {
        reader.readCard(components(type), recorder, recorder, recorder, recorder);
        return readResult();
    }

    /**
     * A successful read first delivers card data, then asks for online verification; the card data
     * stored by the second callback is returned.
     */
    private CardData readResult() throws Exception {
        assertEquals("cardData", recorder.next());
        assertEquals("online", recorder.next());
        return recorder.cardData;
    }

    @Test
    public void readsChipContactlessAndSwipedCards() throws Exception {
        // With 1F0000, no CVM is required, so neither PIN nor signature is expected.
        IcCardApi.insert(card("1F0000"));
        CardData chip = read(TransactionType.PAYMENT);
        assertEquals(CardTransType.CONTACT_EMV, chip.getCardType());
        assertEquals(PAN, chip.getCardNumber());
        assertEquals("251231", chip.getCardExpireDate());
        assertEquals("VISA", chip.getApplicationLabel());
        // The TLV must carry tag 9F26 with length 08 followed by the card's cryptogram.
        assertTrue(chip.getTlv().contains("9F26081122334455667788"));
        assertFalse(chip.getPinEntered());
        assertFalse(chip.getSignature());
        IcCardApi.remove();

        // Registers the contactless AID matching the card's 4F A0000000031010 before the tap.
        new AisinoController(RuntimeEnvironment::getApplication).addContactlessAid(new ru.fenvavo.aisino_common.data.ApplicationId(
                "A000000003", "1010", "0096", "1", "0", null, null, null, null, null, AppIdType.PAYWAVE, "VISA"));
        // CVM results 020000 ask for online PIN, so the read must report PIN entered with a
        // 16-hex-character PIN block.
        PiccApi.tap(new byte[]{1, 2, 3, 4}, card("020000"));
        CardData contactless = read(TransactionType.REFUND);
        assertEquals(CardTransType.CONTACTLESS_EMV, contactless.getCardType());
        assertEquals(PAN, contactless.getCardNumber());
        assertTrue(contactless.getPinEntered());
        assertEquals(16, contactless.getPinData().length());
        PiccApi.remove();

        // Track 2 has service code 101 after expiry 2512, and its first digit 1 marks no chip, so
        // the stripe is used and signature is expected. Expiry comes back as the four YYMM digits,
        // and there is no TLV.
        MagCardApi.swipe(null, PAN + "=25121011234567890", null);
        CardData swiped = read(TransactionType.PAYMENT);
        assertEquals(CardTransType.MAGNETIC_STRIPE, swiped.getCardType());
        assertEquals(PAN, swiped.getCardNumber());
        assertEquals("2512", swiped.getCardExpireDate());
        // Track length must equal the encrypted data length written as a decimal string.
        assertEquals(String.valueOf(swiped.getEncryptData().length()), swiped.getTrackLen());
        assertNull(swiped.getTlv());
        assertFalse(swiped.getPinEntered());
        assertTrue(swiped.getSignature());

        // Service code 201 starts with 2, a chip card, so the swipe gets a useChip prompt.
        // Inserting the chip then finishes the same read as CONTACT_EMV.
        MagCardApi.swipe(null, PAN + "=2512201", null);
        reader.readCard(components(TransactionType.PAYMENT), recorder, recorder, recorder, recorder);
        assertTrue(recorder.await("progress:useChip"));
        IcCardApi.insert(card("1F0000"));
        assertEquals(CardTransType.CONTACT_EMV, readResult().getCardType());

        reader.readCard(components(TransactionType.RECONCILIATION), recorder, recorder, recorder, recorder);
        // A RECONCILIATION transaction is answered with unsupportedMethod instead of a card read.
        assertEquals("unsupported", recorder.next());
    }

    /**
     * Sends the host answer with tag 8A in the TLV and returns the next non-progress event, which
     * is the completion.
     */
    private String complete(HostAnswerResult answer, String tlv) throws Exception {
        VerificationComponents components = new VerificationComponents();
        components.setHostAnswerResult(answer);
        components.setTlv(tlv);
        components.setAuthCode("A1B2C3");
        reader.setOnlineVerificationResult(components);
        return recorder.next();
    }

    @Test
    public void hostAnswerCompletesDeclinesOrNeedsAdviceAndSeveralApplicationsAskForSelection() throws Exception {
        IcCardApi.insert(card("1F0000"));
        read(TransactionType.PAYMENT);
        // Host approval with 8A value 3030 completes, and the final TLV carries 9F27 40, the EMV
        // TC cryptogram type.
        assertEquals("complete:COMPLETE", complete(HostAnswerResult.COMPLETE, "8A023030"));
        assertTrue(recorder.completion.getTlv().contains("9F270140"));
        // Each completion ends the transaction, so a new read is needed before the next host
        // answer.
        read(TransactionType.PAYMENT);
        assertEquals("complete:DECLINE", complete(HostAnswerResult.DECLINE, "8A023035"));
        read(TransactionType.PAYMENT);
        // A COMPLETE answer whose 8A value is 3035 gives ADVICE_REQUIRED, with 9F27 00 (AAC) in
        // the final TLV.
        assertEquals("complete:ADVICE_REQUIRED", complete(HostAnswerResult.COMPLETE, "8A023035"));
        assertTrue(recorder.completion.getTlv().contains("9F270100"));

        ApplicationId visa = new ApplicationId("A000000003", "1010");
        // Two AIDs need a choice, so the recorder receives both; a single AID raises no event
        // within 200 ms.
        reader.viewApplicationIdentifierOfList(Arrays.asList(visa, new ApplicationId("A000000004", "1010")));
        assertEquals("selectApplication", recorder.next());
        assertEquals(2, recorder.aids.size());
        reader.viewApplicationIdentifierOfList(Arrays.asList(visa));
        assertNull(recorder.events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void cancelStopsTheReadAndFailuresKeepTheirMeaning() throws Exception {
        reader.readCard(components(TransactionType.PAYMENT), recorder, recorder, recorder, recorder);
        reader.cancelOperation();
        // Events from the started read are cleared so that only events after the cancel count; a
        // card inserted after the cancel must produce none within 700 ms.
        recorder.events.clear();
        IcCardApi.insert(card("1F0000"));
        assertNull(recorder.events.poll(700, TimeUnit.MILLISECONDS));
        IcCardApi.remove();

        Map<String, String> unknownAid = card("1F0000");
        // 4F is replaced by an AID the reader has no entry for, so the contactless read fails with
        // NO_SUPPORTED_APPLICATIONS.
        unknownAid.put("4F", "F0000000990001");
        PiccApi.tap(new byte[]{5, 6, 7, 8}, unknownAid);
        reader.readCard(components(TransactionType.PAYMENT), recorder, recorder, recorder, recorder);
        assertEquals("error:NO_SUPPORTED_APPLICATIONS", recorder.next());
        PiccApi.remove();

        // A request naming the RSA algorithm is expected to fail with GENERAL_FAILURE.
        Result<EncryptByCustomSessionKeyResultData, ErrorEnumInterface> result = reader.encryptByCustomSessionKey(
                new EncryptByCustomSessionKeyData("0102030405060708", MASTER, "RSA")).blockingGet();
        assertEquals(AllReaderError.GENERAL_FAILURE, result.getErrorData());
    }

    @Test
    public void encryptsBySessionKeyAndWritesWorkingKeys() throws Exception {
        String sessionKey = "11111111111111112222222222222222";
        // The session key is sent encrypted under MASTER, and the result must equal the data
        // encrypted under the clear session key, so the reader decrypts the session key with the
        // master key first.
        Result<EncryptByCustomSessionKeyResultData, ErrorEnumInterface> result = reader.encryptByCustomSessionKey(
                new EncryptByCustomSessionKeyData("0102030405060708", tdes(MASTER, sessionKey), "TRIPLE_DES")).blockingGet();
        assertEquals(Result.ResultType.SUCCESS, result.getResultType());
        assertEquals(tdes(sessionKey, "0102030405060708"), result.getSuccessData().getEncryptedData());

        String macKey = "FEDCBA98765432100123456789ABCDEF";
        // The key check value is the first 3 bytes (6 hex) of a zero block encrypted under the
        // clear key.
        String kcv = tdes(macKey, "0000000000000000").substring(0, 6);
        reader.writeKey(new TerminalKeyData("TMAK", tdes(MASTER, macKey), kcv), recorder);
        assertEquals("success", recorder.next());
        // A KCV of 000000 for this key is expected to fail with TPK_ACCESS, and the slot check
        // below shows the MAC slot still holds the first key.
        reader.writeKey(new TerminalKeyData("TMAK", tdes(MASTER, sessionKey), "000000"), recorder);
        assertEquals("error:TPK_ACCESS", recorder.next());
        byte[] slotKcv = new byte[3];
        PedApi.PEDKcv_Api(PedApi.KEY_WORK, Key.MAC.getIndex(), slotKcv);
        assertEquals(kcv, ByteUtils.bytesToHexString(slotKcv));
        // Loading a plain TMK is answered with unsupportedMethod.
        reader.writeKey(new TerminalKeyData("TMK", MASTER, null), recorder);
        assertEquals("unsupported", recorder.next());

        PublicKey caKey = new PublicKey("A000000003", "92", "C696034213D7D8546984579D1D0F0EA5", "03");
        // With this 40-hex checksum attached, loading the key is expected to fail with
        // PUBLIC_KEY_LOADING.
        caKey.checkSum("0000000000000000000000000000000000000000");
        reader.writePublicKeys(Collections.singletonList(caKey), recorder);
        assertEquals("error:PUBLIC_KEY_LOADING", recorder.next());
    }
}
