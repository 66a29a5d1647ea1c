package ru.fenvavo.mpos.library.command;

import ru.fenvavo.mpos.service.handling.Handler;

/**
 * Runs a command with the handler it was queued with.
 */
public class Invoker {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Command command, Handler handler) {
        command.execute(handler);
    }
}
