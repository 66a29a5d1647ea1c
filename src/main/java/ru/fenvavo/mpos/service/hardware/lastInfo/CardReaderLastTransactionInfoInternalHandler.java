/*
 * One outcome per request: onError takes any error through the shared ErrorEnumInterfaceConv,
 * onComplite the reader's completion data.
 */
package ru.fenvavo.mpos.service.hardware.lastInfo;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ErrorEnumInterfaceConv;

/**
 * Outcome of asking the reader for its last transaction.
 */
public interface CardReaderLastTransactionInfoInternalHandler {
    void onError(ErrorEnumInterfaceConv errorEnumInterface);

    void onComplite(TransactionCompletionDataConv transactionCompletionData);
}
