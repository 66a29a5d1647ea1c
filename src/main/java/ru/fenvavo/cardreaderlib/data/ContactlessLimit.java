/*
 * An immutable holder of three limit strings, set once by the constructor and returned unchanged.
 * Nothing here parses or compares them.
 */
package ru.fenvavo.cardreaderlib.data;

/**
 * Contactless limits in minor units, as decimal strings; null means the reader's default.
 */
public class ContactlessLimit {
    private final String contactlessTransactionLimit;
    private final String cvmRequiredLimit;
    private final String contactlessFloorLimit;

    /**
     * The argument order is transaction limit, CVM-required limit, then floor limit. All three are
     * strings, so swapped arguments still compile.
     */
    public ContactlessLimit(String contactlessTransactionLimit, String cvmRequiredLimit, String contactlessFloorLimit) {
        this.contactlessTransactionLimit = contactlessTransactionLimit;
        this.cvmRequiredLimit = cvmRequiredLimit;
        this.contactlessFloorLimit = contactlessFloorLimit;
    }

    public String getContactlessTransactionLimit() {
        return contactlessTransactionLimit;
    }

    public String getCvmRequiredLimit() {
        return cvmRequiredLimit;
    }

    public String getContactlessFloorLimit() {
        return contactlessFloorLimit;
    }
}
