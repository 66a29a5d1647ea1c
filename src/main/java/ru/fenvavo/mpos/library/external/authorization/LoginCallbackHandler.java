package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

/**
 * The caller's side of a login.
 */
public interface LoginCallbackHandler extends CallbackHandler {

    void onLoginCompleted(Result result);
}
