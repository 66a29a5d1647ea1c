package ru.fenvavo.aisino_a90lib.helper.magnetic;

import java.nio.charset.StandardCharsets;

/**
 * Splits a swipe into its tracks and reads track 2: PAN=YYMM, service code, discretionary data.
 */
public class MagneticStripeParser {

    /**
     * The tracks follow one another in tracks; lengths[0..2] gives their lengths.
     */
    public String[] parseTracks(byte[] tracks, byte[] lengths) {
        String[] result = new String[3];
        int offset = 0;
        for (int i = 0; i < 3; i++) {
            int length = lengths[i] & 0xFF;
            result[i] = new String(tracks, offset, length, StandardCharsets.US_ASCII);
            offset += length;
        }
        return result;
    }

    public String getPan(String track2) {
        return track2.substring(0, separator(track2));
    }

    public String getExpiryDate(String track2) {
        int start = separator(track2) + 1;
        return track2.substring(start, start + 4);
    }

    public String getServiceCode(String track2) {
        int start = separator(track2) + 5;
        return track2.substring(start, start + 3);
    }

    private int separator(String track2) {
        int index = track2.indexOf('=');
        return index < 0 ? track2.indexOf('D') : index;
    }
}
