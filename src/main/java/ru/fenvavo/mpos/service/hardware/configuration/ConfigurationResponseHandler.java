/*
 * Three ends of one configuration step: success, an exception outcome carrying an ErrorHandler, or
 * an error carrying one.
 */
package ru.fenvavo.mpos.service.hardware.configuration;

import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;

/**
 * Outcome of one configuration step.
 */
public interface ConfigurationResponseHandler {
    void onSuccessIteration();

    void onExceptionIteration(ErrorHandler content);

    void onErrorIteration(ErrorHandler error);
}
