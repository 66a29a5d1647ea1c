/*
 * An immutable wrapper around one qualifier string, set by the constructor. ApplicationId holds
 * one per application through its setter.
 */
package ru.fenvavo.cardreaderlib.data;

/**
 * Terminal transaction qualifiers (9F66) of an application.
 */
public class TransactionQualifiers {
    private final String terminalTransactionQualifier;

    public TransactionQualifiers(String terminalTransactionQualifier) {
        this.terminalTransactionQualifier = terminalTransactionQualifier;
    }

    public String getTerminalTransactionQualifier() {
        return terminalTransactionQualifier;
    }
}
