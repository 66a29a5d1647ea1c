package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.handling.result.CloseDayResult;

/**
 * The caller's side of closing the day.
 */
public interface CloseDayCallbackHandler extends CallbackHandler {

    void onCloseDayCompleted(CloseDayResult result);
}
