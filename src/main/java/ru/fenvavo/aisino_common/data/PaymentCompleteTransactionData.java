/*
 * Immutable carrier of the host's reply to an online request: rspCode, authCode, iAuthData, script
 * and the verdict enum. Any of them may be null.
 */
package ru.fenvavo.aisino_common.data;

import ru.fenvavo.aisino_common.enums.HostResponse;

/**
 * The host's answer to an online request; null fields keep the library's defaults.
 */
public class PaymentCompleteTransactionData {
    private final String rspCode;
    private final String authCode;
    private final String iAuthData;
    private final String script;
    /**
     * Stored beside rspCode with no check that the two agree, so a reader must pick which one it
     * goes by.
     */
    private final HostResponse hostResponseCode;

    public PaymentCompleteTransactionData(String rspCode, String authCode, String iAuthData, String script, HostResponse hostResponseCode) {
        this.rspCode = rspCode;
        this.authCode = authCode;
        this.iAuthData = iAuthData;
        this.script = script;
        this.hostResponseCode = hostResponseCode;
    }

    public String getRspCode() {
        return rspCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getiAuthData() {
        return iAuthData;
    }

    public String getScript() {
        return script;
    }

    public HostResponse getHostResponseCode() {
        return hostResponseCode;
    }
}
