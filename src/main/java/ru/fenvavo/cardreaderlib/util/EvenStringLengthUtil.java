/*
 * Reports whether a string has even length, treating null as even.
 */
package ru.fenvavo.cardreaderlib.util;

public class EvenStringLengthUtil {
    public static boolean isEven(String evenString){
        if (evenString == null){
            return true;
        }
        return evenString.length()  % 2 == 0;
    }
}
