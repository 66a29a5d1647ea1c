/*
 * Integer division truncates, so 1999 ms converts to 1 second.
 */
package ru.fenvavo.aisino_a90lib.utils;

public class TimeUtils {
    public static int convertMilisecInSec(int milliseconds) {
        return milliseconds / 1000;
    }
}
