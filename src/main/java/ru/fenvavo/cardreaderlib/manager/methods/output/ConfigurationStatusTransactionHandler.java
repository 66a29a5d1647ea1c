/*
 * Outcome of loading public keys or a working key: success, no support, or an AllReaderError.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;

public interface ConfigurationStatusTransactionHandler {
    void success();

    void unsupportedMethod();

    void onError(AllReaderError error);
}
