package ru.fenvavo.mpos.service.hardware.tid;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TerminalIdResultConvData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ErrorEnumInterfaceConv;

/**
 * Outcome of asking the reader for its terminal ids.
 */
public interface CardReaderTIDInternalHandler {
    void onComplete(TerminalIdResultConvData terminalIdResultData);

    void onError(ErrorEnumInterfaceConv errorEnumInterface);
}
