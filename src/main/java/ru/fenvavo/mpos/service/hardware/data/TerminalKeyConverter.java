/*
 * Turns a server TerminalKey into the reader library's TerminalKeyData, copying key type, key and
 * check value in the order its constructor takes them.
 */
package ru.fenvavo.mpos.service.hardware.data;

import ru.fenvavo.cardreaderlib.data.TerminalKeyData;
import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.TerminalKey;

public class TerminalKeyConverter implements Converter<TerminalKey, TerminalKeyData> {

    @Override
    public TerminalKeyData convert(TerminalKey terminalKey) {
        return new TerminalKeyData(terminalKey.getKeyType(), terminalKey.getKey(), terminalKey.getKcv());
    }
}
