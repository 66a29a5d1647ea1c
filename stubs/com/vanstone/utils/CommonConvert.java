// Stand-in for the terminal SDK's conversion helpers.
package com.vanstone.utils;

import java.nio.charset.Charset;

public class CommonConvert {

    public static String getEncoding() {
        return "UTF-8";
    }

    /** Every character is kept, a trailing '\0' included. */
    public static byte[] StringToBytes(String value) {
        return value.getBytes(Charset.forName(getEncoding()));
    }

    public static byte[] hexStringToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Digits packed two a byte (BCD); an odd count gets a leading 0. */
    public static byte[] ascStringToBCD(String digits) {
        return hexStringToByte(digits.length() % 2 == 0 ? digits : "0" + digits);
    }
}
