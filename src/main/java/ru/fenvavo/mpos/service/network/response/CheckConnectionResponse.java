package ru.fenvavo.mpos.service.network.response;

/**
 * Answer to a connection check: the server's time ("dd.MM.yyyy HH:mm:ss") and whether this device
 * may still be registered.
 */
public class CheckConnectionResponse extends BaseResponse {

    private String serverTime;
    private Boolean registrationAllowed;

    public String getServerTime() {
        return serverTime;
    }

    public Boolean getRegistrationAllowed() {
        return registrationAllowed;
    }
}
