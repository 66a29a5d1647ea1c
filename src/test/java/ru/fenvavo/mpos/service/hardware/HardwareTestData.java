/*
 * Supplies fixed keys and helpers that compute with javax.crypto the values the hardware tests
 * expect from the PED. Each key is 32 hex digits, which is 16 bytes. tdes turns a key into a
 * three-part triple DES key by repeating its first half, and uses it in ECB mode without padding.
 * underMaster and kcv build on tdes to give a key as sent encrypted under MASTER and its check
 * value. cardTransaction combines these into a card transaction DTO whose reader configuration
 * carries the encrypted PIN and data keys with their check values.
 */
package ru.fenvavo.mpos.service.hardware;

import com.google.gson.Gson;
import com.vanstone.trans.api.PedApi;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;
import ru.fenvavo.mpos.service.data.dynamic.objects.PublicKey;
import ru.fenvavo.mpos.service.hardware.configuration.data.ApplicationIdsData;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;
import ru.fenvavo.mpos.service.hardware.configuration.data.KeyData;
import ru.fenvavo.mpos.service.hardware.configuration.data.PublicKeysData;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/** Test data of the hardware tests: the PED's master key, keys under it, and javax.crypto checks. */
public class HardwareTestData {
    public static final String MASTER = "0123456789ABCDEFFEDCBA9876543210";
    public static final String PIN_KEY = "1111111111111111AAAAAAAAAAAAAAAA";
    public static final String MAC_KEY = "2222222222222222BBBBBBBBBBBBBBBB";
    public static final String DATA_KEY = "3333333333333333CCCCCCCCCCCCCCCC";

    /** Puts the master key into the PED's master slot (1). */
    public static void loadMaster(String master) {
        // The hex master key is written as raw bytes.
        PedApi.PEDWriteMKey_Api(1, 3, ByteUtils.hexStringToBytes(master));
    }

    public static String tdes(String key, String hex, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        // Appending the first 16 hex digits gives 48 hex digits, that is 24 bytes in K1 K2 K1
        // order. With NoPadding the input must be a whole number of 8-byte blocks (16 hex digits),
        // or doFinal throws.
        cipher.init(mode, new SecretKeySpec(ByteUtils.hexStringToBytes(key + key.substring(0, 16)), "DESede"));
        return ByteUtils.bytesToHexString(cipher.doFinal(ByteUtils.hexStringToBytes(hex)));
    }

    /** The key as the host sends it: encrypted under the master key. */
    public static String underMaster(String key) throws Exception {
        // A 16-byte key is two 8-byte blocks, each encrypted on its own under ECB, so the result
        // is again 32 hex digits.
        return tdes(MASTER, key, Cipher.ENCRYPT_MODE);
    }

    public static String kcv(String key) throws Exception {
        // The check value encrypts one all-zero 8-byte block under the key and keeps the first 6
        // hex digits, which are 3 bytes.
        return tdes(key, "0000000000000000", Cipher.ENCRYPT_MODE).substring(0, 6);
    }

    public static String md5(String text) throws Exception {
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            // %02x prints a negative byte as its unsigned value, so each byte gives exactly two
            // lowercase hex digits, 32 in all.
            hash.append(String.format("%02x", b));
        }
        return hash.toString();
    }

    public static PublicKey publicKey(String rid, String index) {
        // Builds a CA public key for the given RID and index, with the same fixed modulus and
        // exponent each time.
        return new Gson().fromJson("{\"@RID\":\"" + rid + "\",\"@IDX\":\"" + index + "\",\"@KEY\":\"C696034213D7D8546984579D1D0F0EA5\",\"@EXP\":\"03\"}",
                PublicKey.class);
    }

    /** A card transaction in roubles on the A90, with the reader's configuration (Visa, its CA key, PIN and data keys). */
    public static TransactionDto cardTransaction(TransactionTypeConv type, Long amount) throws Exception {
        Gson gson = new Gson();
        TransactionDto dto = new TransactionDto();
        dto.setTransactionType(type);
        dto.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CARD);
        dto.setCardReaderType(CardReaderType.AISINO_A90);
        dto.setTransactionAmount(amount);
        // With only NumberCode 643 and Fraction 2, the currency's 3-digit code is "643" and its
        // exponent is 2.
        dto.setTransactionCurrency(gson.fromJson("{\"NumberCode\":643,\"Fraction\":2}", Currency.class));
        // Keyed by KeyType. Each KeyData holds the key encrypted under MASTER and the check value
        // of the plain key, so a test can compare what the PED loads against kcv.
        Map<KeyType, KeyData> keys = new EnumMap<>(KeyType.class);
        keys.put(KeyType.TPK, new KeyData(KeyType.TPK, underMaster(PIN_KEY), kcv(PIN_KEY)));
        keys.put(KeyType.TDK, new KeyData(KeyType.TDK, underMaster(DATA_KEY), kcv(DATA_KEY)));
        // The same Visa AID fills both AID lists of the configuration.
        ApplicationIdentifier visa = gson.fromJson("{\"@RID\":\"A000000003\",\"@PIX\":\"1010\",\"@TAV\":\"0096\"}", ApplicationIdentifier.class);
        dto.setConfigurationData(new ConfigurationData("AISINO_A90", "A90-1", true,
                new ApplicationIdsData(Collections.singletonList(visa), Collections.singletonList(visa)),
                new PublicKeysData(Collections.singletonList(publicKey("A000000003", "92"))), keys, null));
        return dto;
    }
}
