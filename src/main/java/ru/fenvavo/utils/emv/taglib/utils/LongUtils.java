package ru.fenvavo.utils.emv.taglib.utils;

public class LongUtils {

    /**
     * Hex digits of the value, with a leading '0' when their count is odd: 200 gives "c8", 256 "0100".
     */
    public static String longHexZeroPad(long value) {
        String hex = Long.toHexString(value);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }
}
