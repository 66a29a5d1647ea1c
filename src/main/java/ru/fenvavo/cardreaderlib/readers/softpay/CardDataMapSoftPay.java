/*
 * Holds one SoftPay read in final fields set once by the constructor. BuildTlv turns its tag map
 * into a TLV string when the map is non-null, and the other fields only come back out through the
 * getters.
 */
package ru.fenvavo.cardreaderlib.readers.softpay;

import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

/**
 * What the SoftPay reader read: EMV tags, the reader's own data and the MACs it calculated.
 */
public class CardDataMapSoftPay {
    /**
     * May be null; BuildTlv.createTlv then returns null for this object.
     */
    private final Map<BaseEmvTag, String> map;
    private final CardTransType cardTransType;
    private final String trackData;
    private final String ksn;
    private final String pinBlock;
    private final VerificationType verificationTypeContactless;
    private final String macData;
    private final String autoReversalMacData;

    /**
     * Stores every argument as given, nulls included; nothing is checked or copied, so the
     * caller's map stays shared with this object.
     */
    public CardDataMapSoftPay(Map<BaseEmvTag, String> map, CardTransType cardTransType, String trackData, String ksn, String pinBlock,
                              VerificationType verificationTypeContactless, String macData, String autoReversalMacData) {
        this.map = map;
        this.cardTransType = cardTransType;
        this.trackData = trackData;
        this.ksn = ksn;
        this.pinBlock = pinBlock;
        this.verificationTypeContactless = verificationTypeContactless;
        this.macData = macData;
        this.autoReversalMacData = autoReversalMacData;
    }

    /**
     * Returns the stored map itself, so a change to it shows through every holder of the
     * reference.
     */
    public Map<BaseEmvTag, String> getMap() {
        return map;
    }

    public CardTransType getCardTransType() {
        return cardTransType;
    }

    public String getTrackData() {
        return trackData;
    }

    public String getKsn() {
        return ksn;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public VerificationType getVerificationTypeContactless() {
        return verificationTypeContactless;
    }

    public String getMacData() {
        return macData;
    }

    public String getAutoReversalMacData() {
        return autoReversalMacData;
    }
}
