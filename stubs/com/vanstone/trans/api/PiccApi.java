// Stand-in for the terminal SDK's contactless reader: a caller taps a card (its UID, and its EMV tags, or null for a Mifare card).
package com.vanstone.trans.api;

import java.util.Map;

public class PiccApi {
    public static final int DETECT_ANY = 109;

    private static volatile byte[] uid;
    private static volatile Map<String, String> card;

    public static void tap(byte[] cardUid, Map<String, String> emvTags) {
        card = emvTags;
        uid = cardUid;
    }

    public static void remove() {
        uid = null;
        card = null;
    }

    public static Map<String, String> card() {
        return card;
    }

    public static int PiccOpen_Api() {
        return 0;
    }

    public static int PiccClose_Api() {
        return 0;
    }

    /**
     * Mode 109 finds any card in the field, mode 0 only an EMV card; 0 on success, with the card
     * type ('A', or 'M' for Mifare) and the UID copied out.
     */
    public static int PiccDetect_Api(int mode, byte[] cardType, byte[] serialNo) {
        byte[] present = uid;
        if (present == null || (mode != DETECT_ANY && card == null)) {
            return -1;
        }
        cardType[0] = (byte) (card == null ? 'M' : 'A');
        System.arraycopy(present, 0, serialNo, 0, Math.min(present.length, serialNo.length));
        return 0;
    }
}
