package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.result.Result;

/**
 * Gets the outcome of the device's registration.
 */
public interface SendRegisterRequestHandler extends Handler {

    void handle(Result result);
}
