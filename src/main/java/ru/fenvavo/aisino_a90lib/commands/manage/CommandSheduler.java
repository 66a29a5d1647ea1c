package ru.fenvavo.aisino_a90lib.commands.manage;

import java.util.List;

import ru.fenvavo.aisino_a90lib.commands.Command;

/**
 * A command queue that is also the invoker's callback, so finished commands are reported back to
 * it.
 */
public interface CommandSheduler extends InvokerCallback {
    void addCommand(Command command);

    void addCommandList(List<Command> commandList);

    void reset();

    void pause();

    void resume();
}
