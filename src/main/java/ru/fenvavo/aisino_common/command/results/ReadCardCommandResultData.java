/*
 * Immutable result of a card read as handed to ReadCardCallbackHandler.onCardRead: the interface
 * used, card numbers, expiry, tag map, contactless UID, encrypted track 2 and KSN. Fields are
 * final, set once in the constructor and only read afterwards.
 */
package ru.fenvavo.aisino_common.command.results;

import java.util.Map;

import ru.fenvavo.aisino_common.enums.CardInteractionType;

/**
 * What a card read gives: the interface, PAN, track 2, expiry (YYMM), the card's EMV tags (tag to
 * hex value), the contactless UID, the encrypted track 2 when a data key was given, and the KSN.
 */
public class ReadCardCommandResultData extends CommandResultData {
    private final CardInteractionType cardInteractionType;
    private final String pan;
    private final String track2;
    private final String expiryDate;
    /**
     * Kept as passed, not copied: the map stays mutable and shared with whoever built it.
     */
    private final Map<String, String> emvTags;
    private final String uid;
    private final String encryptedTrack2;
    private final String ksn;

    /**
     * Takes eight positional arguments, six of them Strings, so swapping pan and track2 still
     * compiles; keep every call site in this exact order.
     */
    public ReadCardCommandResultData(CardInteractionType cardInteractionType, String pan, String track2, String expiryDate,
                                     Map<String, String> emvTags, String uid, String encryptedTrack2, String ksn) {
        this.cardInteractionType = cardInteractionType;
        this.pan = pan;
        this.track2 = track2;
        this.expiryDate = expiryDate;
        this.emvTags = emvTags;
        this.uid = uid;
        this.encryptedTrack2 = encryptedTrack2;
        this.ksn = ksn;
    }

    public CardInteractionType getCardInteractionType() {
        return cardInteractionType;
    }

    public String getPan() {
        return pan;
    }

    public String getTrack2() {
        return track2;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Map<String, String> getEmvTags() {
        return emvTags;
    }

    public String getUid() {
        return uid;
    }

    public String getEncryptedTrack2() {
        return encryptedTrack2;
    }

    public String getKsn() {
        return ksn;
    }

    /**
     * Prints no PAN, track 2, encrypted track 2 or KSN. A null tag map shows as 0, and a map of 5
     * tags shows as Tags: 5.
     */
    @Override
    public String toString() {
        return String.format("CardInteractionType: %s Expiry: %s Uid: %s Tags: %s", cardInteractionType, expiryDate, uid,
                emvTags == null ? 0 : emvTags.size());
    }
}
