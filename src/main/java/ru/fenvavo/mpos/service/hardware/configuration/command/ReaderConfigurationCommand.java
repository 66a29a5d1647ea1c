/*
 * Runs one configuration step against a reader and turns the reader's answer into the step's
 * outcome for a ConfigurationResponseHandler. The public execute stores the handler, then lets the
 * subclass make its one reader call, passing the command itself as the callback. Success and
 * unsupportedMethod both report a successful iteration. Exception and both error callbacks report
 * a failed one.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.mpos.service.hardware.configuration.ConfigurationResponseHandler;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ConfigurationStatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.StatusTransactionHandlerConv;

/**
 * A step that is one reader call, and hears the reader's answer itself. A reader that does not
 * support the call skips the step, as WriteConfigurationCommand does.
 */
abstract class ReaderConfigurationCommand implements ConfigurationCommand, StatusTransactionHandlerConv,
        ConfigurationStatusTransactionHandlerConv {

    /**
     * Set on each execute and read by every callback, so a command reports to the handler of its
     * latest run.
     */
    protected ConfigurationResponseHandler handler;

    @Override
    public void execute(CardReaderConv cardReader, ConfigurationResponseHandler handler) {
        // The handler must be stored before the reader call, because the callbacks that the call
        // triggers use this field.
        this.handler = handler;
        execute(cardReader);
    }

    protected abstract void execute(CardReaderConv cardReader);

    @Override
    public void success() {
        handler.onSuccessIteration();
    }

    @Override
    public void unsupportedMethod() {
        handler.onSuccessIteration();
    }

    /**
     * An exception carries no code, so the ErrorHandler gets null as its code and only the
     * description.
     */
    @Override
    public void exception(String description) {
        handler.onExceptionIteration(new ErrorHandler(null, description));
    }

    @Override
    public void error(AllReaderErrorConv error) {
        handler.onErrorIteration(AllError.convertByErrorHandler(error));
    }

    /**
     * The configuration-status error callback takes the same path as the status error callback, so
     * both kinds of handler report errors alike.
     */
    @Override
    public void onError(AllReaderErrorConv error) {
        error(error);
    }
}
