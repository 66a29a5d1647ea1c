package ru.fenvavo.mpos.service.network.request.collectors.data;

/**
 * What the server says about a payment instrument's merchant and terminal, and for an e-commerce
 * payment the URL of its payment form.
 */
public class PIdataContainerResponse {

    private String formUrl;
    private String merchantId;
    private String terminalId;
    private String merchantExternalId;
    private String terminalExternalId;

    public String getFormUrl() {
        return formUrl;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getMerchantExternalId() {
        return merchantExternalId;
    }

    public String getTerminalExternalId() {
        return terminalExternalId;
    }
}
