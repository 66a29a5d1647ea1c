package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.CloseDayResult;

/**
 * Gets the outcome of closing the day.
 */
public interface CloseDayHandler extends Handler {

    void handle(CloseDayResult result);
}
