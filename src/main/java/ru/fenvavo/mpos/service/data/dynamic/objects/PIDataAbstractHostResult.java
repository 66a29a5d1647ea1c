package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * The host's answer for a payment instrument: its TLV data and authorisation code.
 */
public class PIDataAbstractHostResult {

    private String tlv;
    private String authCode;

    public String getTlv() {
        return tlv;
    }

    public String getAuthCode() {
        return authCode;
    }
}
