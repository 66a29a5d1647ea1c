package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.result.Result;

/**
 * Gets the outcome of a licence request.
 */
public interface GetLicenseHandler extends Handler {

    void handle(Result result);
}
