// Stand-in for the terminal SDK's PED: key slots in memory, DES/3DES and MACs computed with javax.crypto, PINs answered from values a caller sets.
package com.vanstone.trans.api;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PedApi {
    public static final int KEY_MASTER = 0;
    public static final int KEY_WORK = 1;
    public static final int KEY_TIK = 2;
    /** Mode bit of a key write: the key comes encrypted under the master key. */
    public static final int MODE_ENCRYPTED = 0x80;

    private static final Map<Integer, byte[]> masterKeys = new ConcurrentHashMap<>();
    private static final Map<Integer, byte[]> workKeys = new ConcurrentHashMap<>();
    private static final Map<Integer, byte[]> tiks = new ConcurrentHashMap<>();
    private static final Map<Integer, byte[]> ksns = new ConcurrentHashMap<>();

    /** What an offline PIN entry returns (0: the card accepted the PIN). */
    public static volatile int offlinePinAnswer = 0;
    /** The PIN the cardholder types for an online PIN; null cancels the entry. */
    public static volatile String pin;
    public static volatile String lastPrompt;
    public static volatile int lastTimeout;
    public static volatile int keyboardStyle;
    public static volatile String keyboardTitle;

    public static int PEDWriteMKey_Api(int index, int mode, byte[] key) {
        return store(masterKeys, index, key);
    }

    public static int PEDWriteWKey_Api(int masterIndex, int workIndex, int mode, byte[] key) {
        byte[] master = masterKeys.get(masterIndex);
        if (master == null) {
            return -1;
        }
        return store(workKeys, workIndex, (mode & MODE_ENCRYPTED) != 0 ? tdes(master, key, Cipher.DECRYPT_MODE) : key);
    }

    /** mode 1: the TIK is encrypted under the master key with the group's index. */
    public static int PEDWriteTIK_Api(int group, int mode, byte[] key, byte[] ksn) {
        byte[] master = masterKeys.get(group);
        if (mode == 1 && master == null) {
            return -1;
        }
        ksns.put(group, ksn.clone());
        return store(tiks, group, mode == 1 ? tdes(master, key, Cipher.DECRYPT_MODE) : key);
    }

    public static int PEDDukptGetKsn_Api(int group, byte[] ksn) {
        byte[] value = ksns.get(group);
        if (value == null) {
            return -1;
        }
        System.arraycopy(value, 0, ksn, 0, value.length);
        return 0;
    }

    /** The first 3 bytes of zeros encrypted with the key. */
    public static int PEDKcv_Api(int keySet, int index, byte[] kcv) {
        byte[] key = (keySet == KEY_MASTER ? masterKeys : keySet == KEY_WORK ? workKeys : tiks).get(index);
        if (key == null) {
            return -1;
        }
        System.arraycopy(tdes(key, new byte[8], Cipher.ENCRYPT_MODE), 0, kcv, 0, 3);
        return 0;
    }

    /** mode 1: X9.9 (DES-CBC with the key's left half), mode 2: X9.19 (its last block with the full key). */
    public static int PEDMac_Api(int workIndex, int mode, byte[] data, byte[] mac) {
        byte[] key = workKeys.get(workIndex);
        if (key == null || key.length < 16) {
            return -1;
        }
        byte[] padded = Arrays.copyOf(data, Math.max(8, (data.length + 7) / 8 * 8));
        int last = padded.length - 8;
        byte[] chain = new byte[8];
        if (last > 0) {
            byte[] cbc = crypt("DES/CBC/NoPadding", Arrays.copyOf(key, 8), Arrays.copyOf(padded, last), Cipher.ENCRYPT_MODE);
            chain = Arrays.copyOfRange(cbc, last - 8, last);
        }
        for (int i = 0; i < 8; i++) {
            chain[i] ^= padded[last + i];
        }
        byte[] result = mode == 1
                ? crypt("DES/ECB/NoPadding", Arrays.copyOf(key, 8), chain, Cipher.ENCRYPT_MODE)
                : tdes(key, chain, Cipher.ENCRYPT_MODE);
        System.arraycopy(result, 0, mac, 0, 8);
        return 0;
    }

    /** 3DES-ECB with a working key; mode 1 encrypts, 0 decrypts; input a multiple of 8 bytes. */
    public static int PEDDes_Api(int workIndex, int mode, byte[] input, byte[] output) {
        byte[] key = workKeys.get(workIndex);
        if (key == null || input.length % 8 != 0) {
            return -1;
        }
        byte[] result = tdes(key, input, mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
        System.arraycopy(result, 0, output, 0, result.length);
        return 0;
    }

    /** Online PIN: the ISO 9564 format 0 block of the typed PIN, encrypted with the PIN key. -5 when cancelled. */
    public static int PEDGetPinBlock_Api(int workIndex, String pan, byte[] pinBlock, int timeoutSec) {
        String typed = pin;
        byte[] key = workKeys.get(workIndex);
        lastTimeout = timeoutSec;
        if (typed == null) {
            return -5;
        }
        if (key == null) {
            return -1;
        }
        byte[] block = hex(String.format("%02d%s", typed.length(), typed) + "FFFFFFFFFFFFFF".substring(0, 14 - typed.length()));
        String digits = pan.substring(0, pan.length() - 1);
        byte[] panBlock = hex("0000" + digits.substring(Math.max(0, digits.length() - 12)));
        for (int i = 0; i < 8; i++) {
            block[i] ^= panBlock[i];
        }
        System.arraycopy(tdes(key, block, Cipher.ENCRYPT_MODE), 0, pinBlock, 0, 8);
        return 0;
    }

    public static int PEDGetEMVOfflinePin_Api(String prompt, byte[] bypass, int timeoutSec) {
        lastPrompt = prompt;
        lastTimeout = timeoutSec;
        return offlinePinAnswer;
    }

    /** Offline PIN on the external pinpad, the prompt given as the pinpad's TLV. */
    public static int PPGetOfflinePin_Api(String promptTlv, byte[] bypass) {
        lastPrompt = promptTlv;
        return offlinePinAnswer;
    }

    public static void PEDSetKeyboard_Api(int style, String title) {
        keyboardStyle = style;
        keyboardTitle = title;
    }

    private static int store(Map<Integer, byte[]> slots, int index, byte[] key) {
        if (key.length != 8 && key.length != 16 && key.length != 24) {
            return -1;
        }
        slots.put(index, key.clone());
        return 0;
    }

    private static byte[] tdes(byte[] key, byte[] data, int mode) {
        byte[] full = key.length == 8 ? concat(key, key, key) : key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
        return crypt("DESede/ECB/NoPadding", full, data, mode);
    }

    private static byte[] crypt(String transformation, byte[] key, byte[] data, int mode) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec spec = new SecretKeySpec(key, transformation.startsWith("DESede") ? "DESede" : "DES");
            if (transformation.contains("CBC")) {
                cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
            } else {
                cipher.init(mode, spec);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[]... parts) {
        byte[] result = new byte[0];
        for (byte[] part : parts) {
            int offset = result.length;
            result = Arrays.copyOf(result, offset + part.length);
            System.arraycopy(part, 0, result, offset, part.length);
        }
        return result;
    }

    private static byte[] hex(String value) {
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
