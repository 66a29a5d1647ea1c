package ru.fenvavo.aisino_common.command.results;

import ru.fenvavo.aisino_common.errors.CommandError;

/**
 * Either result data or an error; the command reports the error when it is set.
 */
public class CommandResult<E extends CommandError, R extends CommandResultData> {
    private final R resultData;
    private final E error;

    public CommandResult(R resultData, E error) {
        this.resultData = resultData;
        this.error = error;
    }

    public R getResultData() {
        return resultData;
    }

    public E getError() {
        return error;
    }

    @Override
    public String toString() {
        return "Result: " + resultData + " Error: " + error;
    }
}
