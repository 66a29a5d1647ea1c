package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteActionConv;

/**
 * What the reader reports when it finishes a transaction: the card's final EMV data as TLV, and
 * what the host has to do about it.
 */
public class CompletionTransactionDataConv {
    private final String tlv;
    private final CompleteActionConv completeAction;

    public CompletionTransactionDataConv(String tlv, CompleteActionConv completeAction) {
        this.tlv = tlv;
        this.completeAction = completeAction;
    }

    public String getTlv() {
        return tlv;
    }

    public CompleteActionConv getCompleteAction() {
        return completeAction;
    }
}
