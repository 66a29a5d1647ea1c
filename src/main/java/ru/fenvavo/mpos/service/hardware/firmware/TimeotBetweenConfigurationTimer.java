package ru.fenvavo.mpos.service.hardware.firmware;

import android.os.SystemClock;

/**
 * The pause a reader needs after taking a configuration file, before the next one.
 */
public class TimeotBetweenConfigurationTimer {

    /**
     * Waits the given number of seconds; 0 does not wait.
     */
    public static void checkTimeout(int seconds) {
        if (seconds > 0) {
            SystemClock.sleep(seconds * 1000L);
        }
    }
}
