/*
 * Gets the written key's check value, or the failure through onError.
 */
package ru.fenvavo.aisino_common.handlers;

import ru.fenvavo.aisino_common.command.results.WriteKeyCommandResultData;

public interface WriteKeyCallbackHandler extends ErrorCallback {
    void onKeyWritten(WriteKeyCommandResultData resultData);
}
