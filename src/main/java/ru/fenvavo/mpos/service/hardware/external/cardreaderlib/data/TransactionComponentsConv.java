/*
 * Collects what a reader may need for one card transaction in a mutable bean. A caller creates it
 * empty, sets the values the chosen reader uses, and passes it on. Every field starts null, and no
 * setter checks or converts its value, so each string reaches the reader exactly as given.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.ContactlessModeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;

/**
 * The transaction a card is read for: type, amount in minor units, ISO 4217 numeric currency and ISO
 * 3166 numeric country, and what else a reader may use (terminal data, merchant, limits, keys); the
 * A90 reads these with the terminal's EMV settings, merchant id and merchant name and location.
 */
public class TransactionComponentsConv {
    private TransactionTypeConv transactionType;
    /**
     * The amount is a decimal string in minor units, read together with currencyExponent. For
     * example, amount "1050" with exponent "2" stands for 10.50 in the major unit; nothing here
     * parses either string.
     */
    private String amount;
    /**
     * Kept as strings, the three-digit numeric codes retain any leading zeros that an int would
     * drop. Currency and country are independent fields, and nothing checks that they match.
     */
    private String currency;
    private String countryCode;
    private String currencyExponent;
    /**
     * Terminal capabilities, additional capabilities and terminal type are held as opaque strings,
     * and their encoding is left entirely to the reader side.
     */
    private String terminalCapabilities;
    private String rrn;
    private String maskedPan;
    private String merchantId;
    private ContactlessModeConv contactlessMode;
    /**
     * Holds the caller's list by reference, so adding goods to that list afterwards changes what
     * this object holds.
     */
    private List<GoodsDataConv> goodsData;
    /**
     * The nested objects (terminal settings, qualifiers, MAC data, BIN ranges, limits and keys)
     * are stored by reference like the goods list. Any of them may stay null, since nothing here
     * requires them.
     */
    private CustomSettingTerminalConv customSettingTerminalConv;
    private String merchantCategoryCode;
    private String merchantNameAndLocation;
    private String additionalTerminalCapabilities;
    private String terminalType;
    private TransactionQualifiersConv transactionQualifiersConv;
    private MacDataConv macData;
    private String externalTerminalId;
    private BinRangesDataConv binRangeConv;
    /**
     * Holds one currency's limits; nothing here checks that its currency code equals the currency
     * field above.
     */
    private ContactlessLimitConv limit;
    /**
     * A non-null EncryptionKeysConv may still hold no keys, so its notEmpty() tells whether any
     * key was actually supplied.
     */
    private EncryptionKeysConv encryptionKeys;

    public TransactionTypeConv getTransactionType() {
        return transactionType;
    }

    /**
     * Any setter may be called again: the last value wins, and passing null clears the field.
     */
    public void setTransactionType(TransactionTypeConv transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmount() {
        return amount;
    }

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

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setContactlessMode(ContactlessModeConv contactlessMode) {
        this.contactlessMode = contactlessMode;
    }

    public void setGoodsData(List<GoodsDataConv> goodsData) {
        this.goodsData = goodsData;
    }

    public void setCustomSettingTerminalConv(CustomSettingTerminalConv customSettingTerminalConv) {
        this.customSettingTerminalConv = customSettingTerminalConv;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public String getMerchantNameAndLocation() {
        return merchantNameAndLocation;
    }

    public void setMerchantNameAndLocation(String merchantNameAndLocation) {
        this.merchantNameAndLocation = merchantNameAndLocation;
    }

    public String getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilities) {
        this.additionalTerminalCapabilities = additionalTerminalCapabilities;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public TransactionQualifiersConv getTransactionQualifiersConv() {
        return transactionQualifiersConv;
    }

    public void setTransactionQualifiersConv(TransactionQualifiersConv transactionQualifiersConv) {
        this.transactionQualifiersConv = transactionQualifiersConv;
    }

    public void setMacData(MacDataConv macData) {
        this.macData = macData;
    }

    public void setExternalTerminalId(String externalTerminalId) {
        this.externalTerminalId = externalTerminalId;
    }

    public void setBinRangeConv(BinRangesDataConv binRangeConv) {
        this.binRangeConv = binRangeConv;
    }

    public void setLimit(ContactlessLimitConv limit) {
        this.limit = limit;
    }

    /**
     * Stores the reference, so keys set on the EncryptionKeysConv after this call are still seen
     * through this object.
     */
    public void setEncryptionKeys(EncryptionKeysConv encryptionKeys) {
        this.encryptionKeys = encryptionKeys;
    }
}
