/*
 * Base for one read's card data: a reader-specific subclass fills the protected fields in
 * createWithObject, and the getters and setters let the business layer read or adjust them.
 * cardFormat is declared in the superclass CommonCardData. discretionaryData and fallback have
 * getters but no setters here, so only a subclass can set them. The TLV string enters only through
 * addTlvInObject.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;

/**
 * Card data of one read, filled by a reader-specific parser from that reader's raw output.
 */
public abstract class CardData extends CommonCardData {
    protected CardTransType cardType;
    /**
     * Serial number of the key the encrypted data is under; CardReaderAisino takes it from the
     * card read result.
     */
    protected String ksn;
    protected String track2Data;
    protected String applicationID;
    protected String applicationLabel;
    protected String terminalID;
    /**
     * PIN block. CardDataRoamImpl hands it, with the terminal capabilities and DF6F, to the
     * verification that decides the VerificationType.
     */
    protected String pinData;
    protected String encryptData;
    protected String trackLen;
    protected String discretionaryData;
    /**
     * All EMV tags of the read as one TLV string.
     */
    protected String tlv;
    /**
     * Terminal capabilities (tag 9F33); CvmCapability.getBySecondByte reads its second byte.
     */
    protected String terminalCapabilities;
    protected String terminalVerificationResults;
    protected String transactionStatusInformation;
    /**
     * Boxed, so null means not known. VerificationType.getVerificationType returns null unless
     * both this and signature are set.
     */
    protected Boolean pinEntered;
    protected Boolean signature;
    /**
     * A primitive, so it is false until a subclass sets it; there is no setter.
     */
    protected boolean fallback;
    protected String encryptedHashesContainer;
    protected String macData;
    protected String autoReversalMacData;

    /**
     * Fills the fields from the reader's raw output; null leaves them as they are.
     */
    public abstract void createWithObject(Object cardData);

    /**
     * Replaces the held TLV whole rather than merging; a null argument clears it.
     */
    public void addTlvInObject(String tlv) {
        this.tlv = tlv;
    }

    public CardTransType getCardType() {
        return cardType;
    }

    public void setCardType(CardTransType cardType) {
        this.cardType = cardType;
    }

    public CardFormatType getCardFormat() {
        return cardFormat;
    }

    public void setCardFormat(CardFormatType cardFormat) {
        this.cardFormat = cardFormat;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public String getTrackLen() {
        return trackLen;
    }

    public void setTrackLen(String trackLen) {
        this.trackLen = trackLen;
    }

    public String getDiscretionaryData() {
        return discretionaryData;
    }

    public String getTlv() {
        return tlv;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public String getTransactionStatusInformation() {
        return transactionStatusInformation;
    }

    public void setTransactionStatusInformation(String transactionStatusInformation) {
        this.transactionStatusInformation = transactionStatusInformation;
    }

    public Boolean getPinEntered() {
        return pinEntered;
    }

    public void setPinEntered(Boolean pinEntered) {
        this.pinEntered = pinEntered;
    }

    public Boolean getSignature() {
        return signature;
    }

    public void setSignature(Boolean signature) {
        this.signature = signature;
    }

    public boolean getFallback() {
        return fallback;
    }

    public String getEncryptedHashesContainer() {
        return encryptedHashesContainer;
    }

    public void setEncryptedHashesContainer(String encryptedHashesContainer) {
        this.encryptedHashesContainer = encryptedHashesContainer;
    }

    public String getMacData() {
        return macData;
    }

    public void setMacData(String macData) {
        this.macData = macData;
    }

    public String getAutoReversalMacData() {
        return autoReversalMacData;
    }

    public void setAutoReversalMacData(String autoReversalMacData) {
        this.autoReversalMacData = autoReversalMacData;
    }
}
