/*
 * A request with the operation "login" that carries the user's login and password alongside the
 * device id added by BaseRequest.
 */
package ru.fenvavo.mpos.service.network.request;

/**
 * Opens a session for the user.
 */
public class LoginRequest extends BaseRequest {

    private final String login;
    private final String password;

    public LoginRequest(String login, String password) {
        super("login");
        this.login = login;
        this.password = password;
    }
}
