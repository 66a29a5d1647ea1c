/*
 * Serializable value holding one currency's contactless transaction limit, CVM-required limit and
 * floor limit, all kept as strings. It has no getters, so its values leave only through toString
 * or serialization.
 */
package ru.fenvavo.aisino_common.data;

import java.io.Serializable;

/**
 * Contactless limits of an application for one currency.
 */
public class ContactlessLimit implements Serializable {
    /**
     * A fixed serial ID lets stored instances deserialize after rebuilds, so changing the fields
     * needs care to stay compatible.
     */
    private static final long serialVersionUID = 9094222689133373464L;

    private final String contactlessTransactionLimit;
    private final String cvmRequiredLimit;
    private final String contactlessFloorLimit;
    private final String currencyCode;

    public ContactlessLimit(String contactlessTransactionLimit, String cvmRequiredLimit, String contactlessFloorLimit, String currencyCode) {
        this.contactlessTransactionLimit = contactlessTransactionLimit;
        this.cvmRequiredLimit = cvmRequiredLimit;
        this.contactlessFloorLimit = contactlessFloorLimit;
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        return String.format("Transaction limit: %s CVM limit: %s Floor limit: %s Currency: %s",
                contactlessTransactionLimit, cvmRequiredLimit, contactlessFloorLimit, currencyCode);
    }
}
