package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;

/**
 * Gets what a card reader reports of itself, or the devices to choose from first.
 */
public interface GetCardReaderInformationHandler extends Handler {

    void handle(GetCardReaderInformationResult result);
}
