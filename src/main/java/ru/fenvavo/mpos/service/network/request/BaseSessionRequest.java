package ru.fenvavo.mpos.service.network.request;

/**
 * A request within the user's session; the server refuses it when the session is unknown or has
 * expired.
 */
public class BaseSessionRequest extends BaseRequest {

    private final String login;
    private final String session;

    public BaseSessionRequest(String operation, String login, String session) {
        super(operation);
        this.login = login;
        this.session = session;
    }
}
