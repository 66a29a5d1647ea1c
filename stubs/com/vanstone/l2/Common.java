// Stand-in for the terminal SDK's kernel data store: the current transaction's EMV tags, read by tag and set from TLV lists.
package com.vanstone.l2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Common {
    private static final Map<String, String> data = new ConcurrentHashMap<>();

    static void load(Map<String, String> card) {
        data.clear();
        data.putAll(card);
    }

    static void put(String tag, String hexValue) {
        data.put(tag, hexValue);
    }

    static String get(String tag) {
        return data.get(tag);
    }

    /** Copies the tag's value (tag as a number, e.g. 0x5A) into value; its length, or -1 when absent. */
    public static int Common_GetTLV_Api(int tag, byte[] value) {
        String hex = data.get(Integer.toHexString(tag).toUpperCase());
        if (hex == null) {
            return -1;
        }
        for (int i = 0; i < hex.length() / 2; i++) {
            value[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return hex.length() / 2;
    }

    /** Stores each TLV of the first length bytes of tlvList (BER tags and lengths) under its tag; always 0. */
    public static int Common_SetTLVList_Api(byte[] tlvList, int length) {
        int index = 0;
        while (index < length) {
            int tagEnd = index + 1;
            if ((tlvList[index] & 0x1F) == 0x1F) {
                while ((tlvList[tagEnd++] & 0x80) != 0) {
                }
            }
            int valueLength = tlvList[tagEnd] & 0xFF;
            int valueStart = tagEnd + 1;
            if (valueLength > 0x80) {
                int lengthBytes = valueLength - 0x80;
                valueLength = 0;
                while (lengthBytes-- > 0) {
                    valueLength = valueLength << 8 | tlvList[valueStart++] & 0xFF;
                }
            }
            put(hex(Arrays.copyOfRange(tlvList, index, tagEnd)), hex(Arrays.copyOfRange(tlvList, valueStart, valueStart + valueLength)));
            index = valueStart + valueLength;
        }
        return 0;
    }

    /**
     * Keeps the CA key under its RID and index (a key of the same RID and index is replaced), or
     * refuses it (-1): a modulus or exponent of a length a key cannot have, or a check sum that is
     * not the SHA-1 of RID, index, modulus and exponent.
     */
    static int addCapk(Map<String, EMV_CAPK> capks, EMV_CAPK capk) {
        if (capk.ModulLen < 1 || capk.ModulLen > capk.Modul.length || (capk.ExponentLen != 1 && capk.ExponentLen != 3)) {
            return -1;
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(capk.RID);
            sha1.update(capk.KeyID);
            sha1.update(capk.Modul, 0, capk.ModulLen);
            sha1.update(capk.Exponent, 0, capk.ExponentLen);
            if (!Arrays.equals(sha1.digest(), capk.CheckSum)) {
                return -1;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        capks.put(hex(capk.RID) + hex(new byte[]{capk.KeyID}), capk);
        return 0;
    }

    /**
     * Offline data authentication: a card naming a CA key (8F) that is not loaded for its AID's
     * RID fails it, and the TVR (95) gets its "DDA failed" bit; the transaction goes on. Always 0.
     */
    static int offlineDataAuth(Map<String, EMV_CAPK> capks) {
        String tvr = data.containsKey("95") ? data.get("95") : "0000000000";
        String index = data.get("8F");
        String aid = data.get("4F");
        if (index != null && aid != null && !capks.containsKey(aid.substring(0, 10) + index)) {
            tvr = String.format("%02X", Integer.parseInt(tvr.substring(0, 2), 16) | 0x08) + tvr.substring(2);
        }
        data.put("95", tvr);
        return 0;
    }

    static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /** CVM code of a CVM result (9F34) or rule: 0 none, 1 signature, 2 online PIN, 3 offline PIN, 4 other. */
    static int cvm(String cvmHex) {
        int code = cvmHex == null ? 0x1F : Integer.parseInt(cvmHex.substring(0, 2), 16) & 0x3F;
        switch (code) {
            case 0x1F:
                return 0;
            case 0x1E:
                return 1;
            case 0x02:
                return 2;
            case 0x01:
            case 0x04:
                return 3;
            default:
                return 4;
        }
    }
}
