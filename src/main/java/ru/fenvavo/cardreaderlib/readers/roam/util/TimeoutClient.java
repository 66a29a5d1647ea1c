/*
 * Reports a timeout during PIN entry when bit 0x08 of the third TVR byte is set. Null input gives
 * false.
 */
package ru.fenvavo.cardreaderlib.readers.roam.util;

public class TimeoutClient {

    private static final int LENGTH_TVR = 10;

    public static boolean isCheckTimeoutDuringEnterPin (Object tvr) {
        if (tvr != null) {
            return isCheckTimeoutUsingTvr(tvr.toString());
        }
        return false;
    }

    private static boolean isCheckTimeoutUsingTvr(String tvr) {
        // Only a 10-character (5-byte hex) TVR is examined, and characters 4–5 are byte 3. Any
        // other length becomes "00" and gives false.
        tvr = (tvr.length() == LENGTH_TVR)
                ? tvr.substring(4, 6)
                : "00";
        return (Integer.parseInt(tvr, 16) & (1 << 3)) != 0; //TVR byte 3, bit 4
    }

}
