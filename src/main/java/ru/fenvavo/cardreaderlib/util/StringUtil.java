package ru.fenvavo.cardreaderlib.util;

public class StringUtil {

    /**
     * The string with the character at position replaced; position must be inside it.
     */
    public static String changeCharInPosition(int position, char ch, String str) {
        char[] chars = str.toCharArray();
        chars[position] = ch;
        return new String(chars);
    }
}
