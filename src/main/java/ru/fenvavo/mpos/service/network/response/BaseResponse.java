package ru.fenvavo.mpos.service.network.response;

/**
 * Every answer of the processing server: a result code ("0" on success) and its description.
 */
public class BaseResponse {

    private String resultCode;
    private String description;

    public String getResultCode() {
        return resultCode;
    }

    public String getDescription() {
        return description;
    }
}
