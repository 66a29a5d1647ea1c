package ru.fenvavo.mpos.service.hardware.converter;

import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.mpos.service.commons.data.TerminalConfiguration;
import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;

/**
 * The service's terminal settings as the readers are built with them; neither side holds a
 * setting yet.
 */
public class TerminalConfigConverter implements Converter<TerminalConfiguration, TerminalConfig> {

    @Override
    public TerminalConfig convert(TerminalConfiguration terminalConfiguration) {
        return new TerminalConfig();
    }
}
