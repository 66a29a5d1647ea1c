/*
 * Asks the reader to turn on contactless reading; the reader's answer reaches the step's handler
 * through the callbacks inherited from ReaderConfigurationCommand.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

public class EnableContactlessCommand extends ReaderConfigurationCommand {

    @Override
    protected void execute(CardReaderConv cardReader) {
        cardReader.enableContactLess(this);
    }
}
