package ru.fenvavo.mpos.service.hardware.data;

import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.TerminalKey;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TerminalKeyDataConv;

public class TerminalKeyConverter implements Converter<TerminalKey, TerminalKeyDataConv> {

    @Override
    public TerminalKeyDataConv convert(TerminalKey terminalKey) {
        return new TerminalKeyDataConv(terminalKey.getKeyType(), terminalKey.getKey(), terminalKey.getKcv());
    }
}
