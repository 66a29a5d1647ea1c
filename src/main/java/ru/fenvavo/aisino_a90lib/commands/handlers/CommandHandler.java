package ru.fenvavo.aisino_a90lib.commands.handlers;

import ru.fenvavo.aisino_common.command.results.CommandResult;
import ru.fenvavo.aisino_common.command.results.CommandResultData;
import ru.fenvavo.aisino_common.errors.CommandError;

/**
 * Receives a command's whole outcome as one CommandResult, typed by its error and result data
 * classes.
 */
public interface CommandHandler<E extends CommandError, R extends CommandResultData> {
    void onResult(CommandResult<E, R> commandResult);
}
