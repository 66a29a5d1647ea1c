/*
 * Holds what CardReaderAisino gathers in one A90 read. A map is built once after the read and
 * again after the payment step, with the PIN block and verification added. The tag map is stored
 * as given, not copied, so later puts into the caller's map show up here too. getMap builds a new
 * map on each call.
 */
package ru.fenvavo.cardreaderlib.readers.aisino;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

/**
 * What the A90 reader read: the card's EMV tags (tag number to hex value), with the reader's own
 * data.
 */
public class CardDataMapAisino {
    private final Map<String, String> emvTags;
    private final CardTransType cardTransType;
    private final String ksn;
    private final String pinBlock;
    /**
     * CardReaderAisino passes null here; the card's track data reaches emvTags as the encrypted
     * track 2 tag.
     */
    private final String trackData;
    /**
     * Filled from the payment step's CVM whatever the card interface. It is null in the map built
     * right after the read.
     */
    private final VerificationType verificationTypeContactless;
    private final String encryptedHashesContainer;

    public CardDataMapAisino(Map<String, String> emvTags, CardTransType cardTransType, String ksn, String pinBlock,
                             String trackData, VerificationType verificationTypeContactless, String encryptedHashesContainer) {
        // A null map becomes an empty one, so getEmvTags and getMap never see null.
        this.emvTags = emvTags != null ? emvTags : new HashMap<>();
        this.cardTransType = cardTransType;
        this.ksn = ksn;
        this.pinBlock = pinBlock;
        this.trackData = trackData;
        this.verificationTypeContactless = verificationTypeContactless;
        this.encryptedHashesContainer = encryptedHashesContainer;
    }

    public Map<String, String> getEmvTags() {
        return emvTags;
    }

    /**
     * The tags known by name; the others stay in getEmvTags only.
     */
    public Map<BaseEmvTag, String> getMap() {
        Map<BaseEmvTag, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : emvTags.entrySet()) {
            // Tag numbers BaseEmvTag does not know come back null and are dropped, so getMap can
            // hold fewer entries than getEmvTags.
            BaseEmvTag tag = BaseEmvTag.getByTagNumber(entry.getKey());
            if (tag != null) {
                map.put(tag, entry.getValue());
            }
        }
        return map;
    }

    public CardTransType getCardTransType() {
        return cardTransType;
    }

    public String getKsn() {
        return ksn;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public String getTrackData() {
        return trackData;
    }

    public VerificationType getVerificationTypeContactless() {
        return verificationTypeContactless;
    }

    public String getEncryptedHashesContainer() {
        return encryptedHashesContainer;
    }
}
