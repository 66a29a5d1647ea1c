/*
 * Result of calculateMac: the MAC string, an AllReaderError, or no support.
 */
package ru.fenvavo.cardreaderlib.manager.callbacks;

import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;

public interface MacCalculationCallbackHandler {
    void unsupportedMethod();

    void success(String macData);

    void onError(AllReaderError error);
}
