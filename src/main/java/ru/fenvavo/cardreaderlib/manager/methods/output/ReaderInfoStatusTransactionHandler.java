/*
 * Outcome of getCardReaderInformation: the reader's ReaderInfo, or no support.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;

public interface ReaderInfoStatusTransactionHandler {
    void unsupportedMethod();

    void success(ReaderInfo readerInfo);
}
