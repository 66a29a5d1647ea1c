/*
 * Failure hook that the command callback interfaces extend to receive a CommandError.
 */
package ru.fenvavo.aisino_common.handlers;

import ru.fenvavo.aisino_common.errors.CommandError;

public interface ErrorCallback {
    void onError(CommandError error);
}
