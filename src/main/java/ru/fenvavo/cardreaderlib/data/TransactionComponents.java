/*
 * A mutable bean with a getter and setter for each field. Every field starts null. Values, even
 * numeric ones, are kept as strings exactly as set, with no parsing, range checks or checks
 * between fields, so the caller must supply consistent values.
 */
package ru.fenvavo.cardreaderlib.data;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * The transaction a card is read for: type, amount in minor units, ISO 4217 numeric currency and
 * ISO 3166 numeric country, and the terminal's EMV settings (hex, as the tags hold them) with the
 * merchant's id and name and location.
 */
public class TransactionComponents {
    /**
     * Null until set; no default type is assumed.
     */
    private TransactionType transactionType;
    /**
     * Minor units as a decimal string: "12345" with currencyExponent "2" means 123.45. The
     * exponent is a separate field and is not applied here.
     */
    private String amount;
    /**
     * A three-digit numeric code kept as a string, so a code with a leading zero keeps it.
     */
    private String currency;
    private String countryCode;
    /**
     * The number of decimal places in amount, as a string such as "2". It must match how amount
     * was scaled.
     */
    private String currencyExponent;
    private String terminalCapabilities;
    private String additionalTerminalCapabilities;
    /**
     * Tag 9F66 value for this transaction, as hex.
     */
    private String terminalTransactionQualifiers;
    private String terminalType;
    private String merchantId;
    private String merchantNameAndLocation;

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Accepts any string; a value like "123.45" is stored as is and not converted to minor units.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrencyExponent() {
        return currencyExponent;
    }

    public void setCurrencyExponent(String currencyExponent) {
        this.currencyExponent = currencyExponent;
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

    public String getTerminalTransactionQualifiers() {
        return terminalTransactionQualifiers;
    }

    public void setTerminalTransactionQualifiers(String terminalTransactionQualifiers) {
        this.terminalTransactionQualifiers = terminalTransactionQualifiers;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantNameAndLocation() {
        return merchantNameAndLocation;
    }

    public void setMerchantNameAndLocation(String merchantNameAndLocation) {
        this.merchantNameAndLocation = merchantNameAndLocation;
    }
}
