/*
 * Gets the completion result, or through inherited onError the command's failure.
 */
package ru.fenvavo.aisino_common.handlers;

import ru.fenvavo.aisino_common.command.results.CompleteTransactionCommandResultData;

public interface CompleteTransactionCallbackHandler extends ErrorCallback {
    void onTransactionCompleted(CompleteTransactionCommandResultData resultData);
}
