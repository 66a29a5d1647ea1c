package ru.fenvavo.mpos.service.hardware.configuration;

import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;

/**
 * Outcome of configuring a reader: done, done with a remark from a step, or stopped by an error.
 */
public interface CardReaderConfigurationInternalHandler {
    void onSuccess();

    void onSuccessException(ErrorHandler exception);

    void onError(ErrorHandler error);
}
