/*
 * Holds one qualifier string, set once by the constructor and returned unchanged by the getter;
 * the class gives no way to change it afterwards.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * Terminal transaction qualifiers (9F66) for a contactless read.
 */
public class TransactionQualifiersConv {
    private final String terminalTransactionQualifier;

    public TransactionQualifiersConv(String terminalTransactionQualifier) {
        this.terminalTransactionQualifier = terminalTransactionQualifier;
    }

    public String getTerminalTransactionQualifier() {
        return terminalTransactionQualifier;
    }
}
