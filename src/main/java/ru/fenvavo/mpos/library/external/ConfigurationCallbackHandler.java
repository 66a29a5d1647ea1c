package ru.fenvavo.mpos.library.external;

import ru.fenvavo.mpos.service.result.Result;

/**
 * The caller's side of the connection check and the registration request.
 */
public interface ConfigurationCallbackHandler extends CallbackHandler {

    void onCheckConnectionCompleted(Result result);

    void onRegisterRequestCompleted(Result result);
}
