package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.mpos.service.hardware.configuration.RebootHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

/**
 * Reboots the reader when an earlier step asked for it; otherwise the step is done at once.
 */
public class RebootCommand extends ReaderConfigurationCommand {
    private final RebootHandler rebootHandler;

    public RebootCommand(RebootHandler rebootHandler) {
        this.rebootHandler = rebootHandler;
    }

    @Override
    protected void execute(CardReaderConv cardReader) {
        if (rebootHandler.isRequiredReboot()) {
            cardReader.rebootTerminal(this);
        } else {
            handler.onSuccessIteration();
        }
    }
}
