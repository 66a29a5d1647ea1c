package ru.fenvavo.mpos.service.externalapplication.json.object.request;

/**
 * What every request of an outside application carries: its token and the user it acts for.
 */
public class ExtAppBaseRequest {

    private String token;
    private String mail;
    private String password;
    private String login;

    public String getToken() {
        return token;
    }

    public String getMail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }
}
