// Stand-in for the terminal SDK's chip card slot: a caller inserts a card, given as its EMV tags (tag to hex value).
package com.vanstone.trans.api;

import java.util.Map;

public class IcCardApi {
    private static volatile Map<String, String> card;

    public static void insert(Map<String, String> emvTags) {
        card = emvTags;
    }

    public static void remove() {
        card = null;
    }

    public static Map<String, String> card() {
        return card;
    }

    /** 0 when a card is in the slot. */
    public static int IccDetect_Api(int slot) {
        return card != null ? 0 : -1;
    }

    public static int IccClose_Api(int slot) {
        return 0;
    }
}
