package ru.fenvavo.aisino_a90lib.commands.manage;

import ru.fenvavo.aisino_a90lib.commands.Command;

/**
 * Called on the invoker's worker once a command reports that it has finished.
 */
public interface InvokerCallback {
    void onCommandExecuted(Command command);
}
