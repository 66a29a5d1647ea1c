package ru.quaralix.common;

import android.util.Log;

/**
 * The app's log, under the GH_LOGGER tag the printer helper also writes to.
 */
public class GhLogger {
    private static final String TAG = "GH_LOGGER";

    public static void log(String tag, String msg) {
        Log.v(TAG, tag + ": " + msg);
    }

    /** Logs the bytes as upper-case hex, "null" for none. */
    public static void baLog(String tag, byte[] data) {
        if (data == null) {
            log(tag, "null");
            return;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        log(tag, "[" + data.length + "] " + hex);
    }
}
