package ru.fenvavo.mpos.service.transactions.data;

/**
 * How the cardholder was verified.
 */
public enum VerificationType {
    PIN,
    SIGN,
    PIN_AND_SIGN,
    NO_CVM;

    /**
     * Whether the receipt needs the cardholder's signature.
     */
    public boolean isSign() {
        return this == SIGN || this == PIN_AND_SIGN;
    }
}
