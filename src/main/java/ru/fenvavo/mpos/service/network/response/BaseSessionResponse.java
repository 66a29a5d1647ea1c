package ru.fenvavo.mpos.service.network.response;

/**
 * Answer to a request within the session, with the server's line about what it did.
 */
public class BaseSessionResponse extends BaseResponse {

    private String resultString;

    public String getResultString() {
        return resultString;
    }
}
