/*
 * Outcome of an operation that returns no data: success, an AllReaderError, or no support.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;

public interface StatusTransactionHandler {
    void unsupportedMethod();

    void success();

    void error(AllReaderError error);
}
