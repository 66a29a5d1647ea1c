package ru.fenvavo.mpos.library.command;

import ru.fenvavo.mpos.service.handling.Handler;

/**
 * A queued step: the command and the handler that gets its outcome.
 */
public class CommandExtended {

    private final Command<?> command;
    private final Handler handler;

    public CommandExtended(Command<?> command, Handler handler) {
        this.command = command;
        this.handler = handler;
    }

    public Command<?> getCommand() {
        return command;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public String toString() {
        return command.getClass().getSimpleName();
    }
}
