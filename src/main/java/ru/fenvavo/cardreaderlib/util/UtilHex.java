package ru.fenvavo.cardreaderlib.util;

import java.nio.charset.StandardCharsets;

public class UtilHex {

    /**
     * Bytes of a hex string of even length; a non-hex character throws NumberFormatException.
     */
    public static byte[] fromHexString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The text a hex string encodes, read as ASCII: "5649534120" gives "VISA ".
     */
    public static String convertHexToString(String hex) {
        return new String(fromHexString(hex), StandardCharsets.US_ASCII);
    }
}
