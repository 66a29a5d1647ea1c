/*
 * Gets the hex output of a session-key encryption, or the failure through inherited onError.
 */
package ru.fenvavo.aisino_common.handlers;

import ru.fenvavo.aisino_common.command.results.EncryptByCustomSessionKeyCommandResultData;

public interface EncryptByCustomSessionKeyCallbackHandler extends ErrorCallback {
    void onDataEncrypted(EncryptByCustomSessionKeyCommandResultData resultData);
}
