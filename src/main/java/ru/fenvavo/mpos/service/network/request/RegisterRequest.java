package ru.fenvavo.mpos.service.network.request;

import java.util.Map;

/**
 * Registers the device with the registration form's data and the token for push messages.
 */
public class RegisterRequest extends BaseSessionRequest {

    private final Map<String, String> formData;
    private final String fcmToken;

    public RegisterRequest(String login, String session, Map<String, String> formData, String fcmToken) {
        super("register", login, session);
        this.formData = formData;
        this.fcmToken = fcmToken;
    }
}
