package ru.fenvavo.cardreaderlib.data;

/**
 * What the reader reports when it finishes a transaction: the card's final EMV data as TLV.
 */
public class CompletionTransactionData {
    private final String tlv;

    public CompletionTransactionData(String tlv) {
        this.tlv = tlv;
    }

    public String getTlv() {
        return tlv;
    }

    @Override
    public String toString() {
        return "CompletionTransactionData: tlv = " + tlv;
    }
}
