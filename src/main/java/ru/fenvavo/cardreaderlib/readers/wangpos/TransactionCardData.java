/*
 * Holds one WangPos read in final fields set once by the constructor. BuildTlv passes its tlv
 * string through unchanged, so whoever creates the object must supply the TLV already built.
 */
package ru.fenvavo.cardreaderlib.readers.wangpos;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

/**
 * What the WangPos reader read: the track for a swiped card, else the card's TLV.
 */
public class TransactionCardData {
    private final CardTransType cardType;
    private final String track;
    private final String tlv;
    private final String ksn;
    private final String pinBlock;
    /**
     * A primitive flag, so it is never null, unlike the string fields, which may be.
     */
    private final boolean pinByPass;
    private final String encryptedHashesContainer;

    public TransactionCardData(CardTransType cardType, String track, String tlv, String ksn, String pinBlock,
                               boolean pinByPass, String encryptedHashesContainer) {
        this.cardType = cardType;
        this.track = track;
        this.tlv = tlv;
        this.ksn = ksn;
        this.pinBlock = pinBlock;
        this.pinByPass = pinByPass;
        this.encryptedHashesContainer = encryptedHashesContainer;
    }

    public CardTransType getCardType() {
        return cardType;
    }

    public String getTrack() {
        return track;
    }

    /**
     * Returned as stored; a null here makes BuildTlv.createTlv return null.
     */
    public String getTlv() {
        return tlv;
    }

    public String getKsn() {
        return ksn;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public boolean isPinByPass() {
        return pinByPass;
    }

    public String getEncryptedHashesContainer() {
        return encryptedHashesContainer;
    }
}
