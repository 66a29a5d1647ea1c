package ru.fenvavo.cardreaderlib.util;

public class CompareUtils {

    /**
     * True for null, empty, or only '0' characters.
     */
    public static boolean isFullZeroStringOrNull(String value) {
        return value == null || value.matches("0*");
    }
}
