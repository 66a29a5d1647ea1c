// Stand-in for the terminal SDK's magnetic stripe reader: a card a caller swipes with swipe() is read once.
package com.vanstone.trans.api;

import java.nio.charset.StandardCharsets;

public class MagCardApi {
    private static volatile String[] swiped;

    /** Swipes a card with these tracks (null for an empty track). */
    public static void swipe(String track1, String track2, String track3) {
        swiped = new String[]{track1, track2, track3};
    }

    public void MagOpen_Api() {
    }

    public void MagClose_Api() {
    }

    public void MagReset_Api() {
    }

    /**
     * 55 when a swipe is waiting: the tracks go one after another into tracks, their lengths into
     * lengths[0..2]. 0 when nothing was swiped.
     */
    public int MagRead_Api(byte[] tracks, byte[] lengths) {
        String[] card = swiped;
        swiped = null;
        if (card == null) {
            return 0;
        }
        int offset = 0;
        for (int i = 0; i < 3; i++) {
            byte[] track = card[i] == null ? new byte[0] : card[i].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(track, 0, tracks, offset, track.length);
            offset += track.length;
            lengths[i] = (byte) track.length;
        }
        return 55;
    }
}
