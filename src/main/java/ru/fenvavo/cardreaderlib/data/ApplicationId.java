/*
 * A mutable record for one application. The two id parts are fixed by the constructor. Every other
 * field starts null and is filled by its setter; nothing here checks or converts any value.
 */
package ru.fenvavo.cardreaderlib.data;

/**
 * An application (AID) with the terminal settings a reader applies to it.
 */
public class ApplicationId {
    /**
     * Together with the proprietary extension, this identifies the application. Neither has a
     * setter, so both keep the constructor's values.
     */
    private String registeredAppProviderId;
    private String proprietaryAppIdExtension;
    private String terminalCapabilities;
    private String additionalTerminalCapabilities;
    /**
     * Version strings are stored as given; nothing in this class compares them.
     */
    private String terminalAppVersion;
    private String lowestSupportedICCAppVersion;
    private TacsComponents tacsComponents;
    /**
     * Wraps the application's 9F66 qualifier string; see TransactionQualifiers.
     */
    private TransactionQualifiers transactionQualifiers;
    /**
     * Raw TLV string, stored as given and not parsed or checked against the other fields.
     */
    private String tlv;

    /**
     * Stores both id parts as given, without checking their format or rejecting null.
     */
    public ApplicationId(String registeredAppProviderId, String proprietaryAppIdExtension) {
        this.registeredAppProviderId = registeredAppProviderId;
        this.proprietaryAppIdExtension = proprietaryAppIdExtension;
    }

    public String getRegisteredAppProviderId() {
        return registeredAppProviderId;
    }

    public String getProprietaryAppIdExtension() {
        return proprietaryAppIdExtension;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilities) {
        this.additionalTerminalCapabilities = additionalTerminalCapabilities;
    }

    public String getTerminalAppVersion() {
        return terminalAppVersion;
    }

    public void setTerminalAppVersion(String terminalAppVersion) {
        this.terminalAppVersion = terminalAppVersion;
    }

    public String getLowestSupportedICCAppVersion() {
        return lowestSupportedICCAppVersion;
    }

    public void setLowestSupportedICCAppVersion(String lowestSupportedICCAppVersion) {
        this.lowestSupportedICCAppVersion = lowestSupportedICCAppVersion;
    }

    public TacsComponents getTacsComponents() {
        return tacsComponents;
    }

    public void setTacsComponents(TacsComponents tacsComponents) {
        this.tacsComponents = tacsComponents;
    }

    public TransactionQualifiers getTransactionQualifiers() {
        return transactionQualifiers;
    }

    public void setTransactionQualifiers(TransactionQualifiers transactionQualifiers) {
        this.transactionQualifiers = transactionQualifiers;
    }

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }
}
