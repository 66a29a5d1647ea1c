/*
 * Holds one currency's contactless limits as plain strings for a reader. The constructor fills all
 * five values, and setters can later replace the tag and the three limits, but the currency code
 * cannot change.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * Contactless limits of one currency, in minor units as decimal strings, with tag 9F5A.
 */
public class ContactlessLimitConv {
    private String tagT9F5A;
    private String contactlessTransactionLimit;
    private String cvmRequiredLimit;
    private String contactlessFloorLimit;
    /**
     * This is the only final field, so an object stays bound to the currency it was built for
     * while its limits are edited in place.
     */
    private final String currencyCode;

    /**
     * Stores each argument as given, with no parsing, range check or null check, so an amount such
     * as "100000" is passed on unchanged and a malformed one surfaces only where it is read.
     */
    public ContactlessLimitConv(String tagT9F5A, String contactlessTransactionLimit, String cvmRequiredLimit,
                                String contactlessFloorLimit, String currencyCode) {
        this.tagT9F5A = tagT9F5A;
        this.contactlessTransactionLimit = contactlessTransactionLimit;
        this.cvmRequiredLimit = cvmRequiredLimit;
        this.contactlessFloorLimit = contactlessFloorLimit;
        this.currencyCode = currencyCode;
    }

    public String getTagT9F5A() {
        return tagT9F5A;
    }

    public void setTagT9F5A(String tagT9F5A) {
        this.tagT9F5A = tagT9F5A;
    }

    public String getContactlessTransactionLimit() {
        return contactlessTransactionLimit;
    }

    public void setContactlessTransactionLimit(String contactlessTransactionLimit) {
        this.contactlessTransactionLimit = contactlessTransactionLimit;
    }

    public String getCvmRequiredLimit() {
        return cvmRequiredLimit;
    }

    public void setCvmRequiredLimit(String cvmRequiredLimit) {
        this.cvmRequiredLimit = cvmRequiredLimit;
    }

    public String getContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    public void setContactlessFloorLimit(String contactlessFloorLimit) {
        this.contactlessFloorLimit = contactlessFloorLimit;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
