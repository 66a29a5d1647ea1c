package ru.fenvavo.aisino_a90lib.transaction;

/**
 * Track 2 from the chip's Track 2 Equivalent Data (tag 57): separator D becomes '=', padding F goes.
 */
public class TrackHelper {
    public String track2FromTag57(String tag57) {
        return tag57 == null ? null : tag57.replaceAll("F+$", "").replace('D', '=');
    }
}
