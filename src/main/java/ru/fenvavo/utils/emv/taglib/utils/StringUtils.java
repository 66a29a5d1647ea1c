/*
 * Gives count copies of c in a row; zero gives an empty string, and a negative count throws.
 */
package ru.fenvavo.utils.emv.taglib.utils;

public class StringUtils {

    public static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }
}
