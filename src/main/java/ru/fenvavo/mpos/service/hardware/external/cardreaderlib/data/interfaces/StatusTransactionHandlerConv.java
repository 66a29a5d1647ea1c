/*
 * Three-way outcome callback: success, method unsupported, or an error as AllReaderErrorConv.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;

public interface StatusTransactionHandlerConv {
    void success();

    void unsupportedMethod();

    void error(AllReaderErrorConv error);
}
