package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.result.Result;

/**
 * Gets the outcome of a login.
 */
public interface LoginHandler extends Handler {

    void handle(Result result);
}
