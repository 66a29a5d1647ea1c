package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.result.Result;

/**
 * Gets whether the processing server answered.
 */
public interface CheckConnectionHandler extends Handler {

    void handle(Result result);
}
