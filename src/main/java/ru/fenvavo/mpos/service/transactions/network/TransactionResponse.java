/*
 * Holds, as filled by Gson, the host's answer to an online or reversed transaction. It carries the
 * EMV data returned for the card, the authorisation code, the host's own code and text, a payment
 * instrument result and a repeat hint.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataAbstractHostResult;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * The server's answer to a transaction sent online or reversed: the host's verdict and what it
 * sends back for the card.
 */
public class TransactionResponse extends BaseSessionResponse {

    private String tlv;
    private String authCode;
    /**
     * The JSON key piDataHostResult differs from the field name, so this annotation is what binds
     * it.
     */
    @SerializedName("piDataHostResult")
    private PIDataAbstractHostResult piDataAbstractHostResult;
    private String resultCodeHost;
    private String descriptionHost;
    /**
     * A Boolean rather than a boolean, so a missing key stays null; callers must treat null apart
     * from false.
     */
    private Boolean needRepeatWithoutFullCancel;

    public String getTlv() {
        return tlv;
    }

    public String getAuthCode() {
        return authCode;
    }

    public PIDataAbstractHostResult getPIDataAbstractHostResult() {
        return piDataAbstractHostResult;
    }

    public String getResultCodeHost() {
        return resultCodeHost;
    }

    public String getDescriptionHost() {
        return descriptionHost;
    }

    public Boolean getNeedRepeatWithoutFullCancel() {
        return needRepeatWithoutFullCancel;
    }
}
