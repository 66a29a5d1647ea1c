package ru.fenvavo.cardreaderlib.readers.roam.verification;

import ru.fenvavo.cardreaderlib.enums.VerificationType;

/**
 * The tags a cardholder verification is decided from (hex strings, null when absent).
 */
public class VerificationTagsData {
    private final String terminalCapabilities;
    private final String pinData;
    private final String cvmResult;
    private final String transactionPinData;
    private final String df6f;
    private final VerificationType contactlessType;

    public VerificationTagsData(String terminalCapabilities, String pinData, String cvmResult, String transactionPinData,
                                String df6f, VerificationType contactlessType) {
        this.terminalCapabilities = terminalCapabilities;
        this.pinData = pinData;
        this.cvmResult = cvmResult;
        this.transactionPinData = transactionPinData;
        this.df6f = df6f;
        this.contactlessType = contactlessType;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    /**
     * The PIN block, or the card's transaction PIN data (99) when no block was given.
     */
    public String getPinData() {
        return pinData != null ? pinData : transactionPinData;
    }

    public String getCvmResult() {
        return cvmResult;
    }

    public String getDf6f() {
        return df6f;
    }

    public VerificationType getContactlessType() {
        return contactlessType;
    }
}
