/*
 * Holds what the server returns for a registered transaction. Gson fills the fields by name with
 * no setters: the merchant's details, the location stored with the transaction and a payment
 * instrument container.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.collectors.data.PIdataContainerResponse;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * The server's answer to a registered transaction: the merchant it runs for and, for a payment
 * instrument, the instrument's data.
 */
public class RegisterTransactionResponse extends BaseSessionResponse {

    private String merchantId;
    private String merchantName;
    private String merchantAddress;
    private String merchantPhone;
    private String merchantWeb;
    private String merchantInn;
    private String transactionGeoLocation;
    /**
     * The JSON key piDataContainer is spelled differently from the field pIdataContainer, and Gson
     * matches names case-sensitively. Without this annotation the container would stay null.
     */
    @SerializedName("piDataContainer")
    private PIdataContainerResponse pIdataContainer;

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getMerchantWeb() {
        return merchantWeb;
    }

    public String getMerchantInn() {
        return merchantInn;
    }

    public String getTransactionGeoLocation() {
        return transactionGeoLocation;
    }

    public PIdataContainerResponse getPIdataContainer() {
        return pIdataContainer;
    }
}
