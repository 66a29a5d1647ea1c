/*
 * Static conversions used when building card results and TLV data: hex to bytes and back, ASCII
 * bytes, bit flags packed into bytes, the shortest whole-byte hex of an int, and joining arrays.
 */
package ru.fenvavo.aisino_a90lib.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ByteUtils {

    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string drops its last character: "ABC" gives one byte, 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns the signed byte into 0 to 255, e.g. -1 prints as "FF".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] stringToBytes(String value) {
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Eight flags a byte, the first flag in the highest bit.
     */
    public static String booleanToHex(boolean[] flags) {
        // Rounds up to whole bytes: 10 flags need 2 bytes, and flag index 8 sets 0x80 in the
        // second byte.
        byte[] bytes = new byte[(flags.length + 7) / 8];
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                bytes[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return bytesToHexString(bytes);
    }

    /**
     * Big-endian hex of the value in as few whole bytes as it needs, e.g. 30 gives "1E".
     */
    public static String intToTlvHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        // An odd digit count gets a leading 0: 255 gives "FF" and 256 gives "0100"; a negative
        // value gives eight digits, e.g. -1 gives "FFFFFFFF".
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    public static byte[] concat(byte[][] arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            out.write(array, 0, array.length);
        }
        return out.toByteArray();
    }
}
