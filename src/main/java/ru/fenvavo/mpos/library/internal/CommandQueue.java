package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.mpos.library.command.CommandExtended;

/**
 * The steps of the current client call, with a cursor on the next one.
 */
public interface CommandQueue {

    /**
     * Null once every step has been taken.
     */
    CommandExtended getNextCommand();

    void addCommands(CommandExtended... commands);

    void addCommandInCurrentPosition(CommandExtended... commands);

    int length();

    void returnCommandsToExecutionQueue(int numberOfCommands);

    CommandExtended getLastExecutedCommand();

    CommandExtended getCurrentCommand();

    void skipCommand();

    void clear();

    void removeCurrentCommand();

    boolean removeCommand(CommandExtended command);
}
