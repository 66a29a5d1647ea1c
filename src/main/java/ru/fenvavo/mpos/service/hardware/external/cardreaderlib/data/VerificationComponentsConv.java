/*
 * Mutable carrier with one getter and setter per field and no checks, so every field stays null
 * (false for skipCompleteTransaction) until a caller sets it.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.HostAnswerResultConv;

/**
 * The host's verdict on an online request, for the reader to finish the transaction with.
 */
public class VerificationComponentsConv {
    private String tlv;
    private String authCode;
    /**
     * False unless set, so completion is not skipped by default.
     */
    private boolean skipCompleteTransaction;
    /**
     * Null until set; the setter accepts null as well.
     */
    private HostAnswerResultConv hostAnswerResult;

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public boolean isSkipCompleteTransaction() {
        return skipCompleteTransaction;
    }

    public void setSkipCompleteTransaction(boolean skipCompleteTransaction) {
        this.skipCompleteTransaction = skipCompleteTransaction;
    }

    public HostAnswerResultConv getHostAnswerResult() {
        return hostAnswerResult;
    }

    public void setHostAnswerResult(HostAnswerResultConv hostAnswerResult) {
        this.hostAnswerResult = hostAnswerResult;
    }
}
