package ru.fenvavo.aisino_a90lib.utils;

import com.vanstone.trans.api.SystemApi;

/**
 * The device's buzzer, used when no sound file is shipped.
 */
public class BeepUtils {
    public static void successfulSound() {
        SystemApi.Beep_Api(2700, 100);
    }

    public static void errorSound() {
        SystemApi.Beep_Api(700, 400);
    }
}
