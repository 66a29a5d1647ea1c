/*
 * Keeps an ordered list of commands with a cursor, commandToPeekIndex, that marks the next one to
 * take. getNextCommand moves the cursor forward, while returnCommandsToExecutionQueue and
 * removeCommand move it back. Taken commands therefore stay in the list, where they can be rerun
 * or read through getLastExecutedCommand.
 */
package ru.fenvavo.mpos.library.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.fenvavo.mpos.library.command.CommandExtended;

import timber.log.Timber;

public class Macro implements CommandQueue {

    private final List<CommandExtended> commandQueue = new ArrayList<>();
    /**
     * Count of commands taken so far; it can pass the list size, since getNextCommand and
     * skipCommand advance it without a bound.
     */
    private int commandToPeekIndex = 0;

    /**
     * Null once the cursor is past the last command; the cursor moves on all the same, since the
     * manager counts a null among the commands it takes.
     */
    @Override
    public CommandExtended getNextCommand() {
        CommandExtended command = commandToPeekIndex < commandQueue.size() ? commandQueue.get(commandToPeekIndex) : null;
        commandToPeekIndex++;
        return command;
    }

    @Override
    public void addCommands(CommandExtended... commands) {
        // New commands replace the list only when at most one is left untaken. With 5 entries, a
        // cursor of 4 or more replaces, while a cursor of 3 drops the new ones. An empty list
        // gives -1 <= 0 and always takes them.
        if (commandQueue.size() - 1 <= commandToPeekIndex) {
            commandQueue.clear();
            commandToPeekIndex = 0;
            commandQueue.addAll(Arrays.asList(commands));
        }

    }

    @Override
    public void addCommandInCurrentPosition(CommandExtended... commands) {
        // Inserted at the cursor, so they are taken next, ahead of the rest.
        commandQueue.addAll(commandToPeekIndex, Arrays.asList(commands));
    }

    @Override
    public int length() {
        return commandQueue.size();
    }

    @Override
    public void returnCommandsToExecutionQueue(int numberOfCommands) {
        // Clamped at zero: returning 5 with the cursor at 3 restarts from the first command.
        if (numberOfCommands > commandToPeekIndex) commandToPeekIndex = 0;
        else commandToPeekIndex -= numberOfCommands;
    }

    @Override
    public CommandExtended getLastExecutedCommand() {
        // Needs the cursor above zero; the entry is the one taken last, which remains in the list.
        return commandQueue.get(commandToPeekIndex - 1);
    }

    @Override
    public CommandExtended getCurrentCommand() {
        if (commandQueue.size() <= commandToPeekIndex) return null;
        return commandQueue.get(commandToPeekIndex);
    }

    @Override
    public void skipCommand() {
        Timber.d("///skipCommand");
        commandToPeekIndex++;
    }

    @Override
    public void clear() {
        commandQueue.clear();
        commandToPeekIndex = 0;
    }

    @Override
    public void removeCurrentCommand() {
        // The cursor stays put, so the following command slides into the current place.
        commandQueue.remove(commandToPeekIndex);
    }

    /**
     * Every entry matching by isSameCommand is removed. Each match before the cursor (a taken one)
     * moves it back one: cursor 3 with matches at 1 and 3 ends at 2.
     */
    @Override
    public boolean removeCommand(CommandExtended command) {
        List<CommandExtended> commandsToRemove = new ArrayList<>();
        if (commandQueue.size() > 0) {
            Integer numberOfCommandProcessed = 0;
            for (int i = 0; i < commandQueue.size(); i++) {
                CommandExtended currentCommand = commandQueue.get(i);
                if (currentCommand.getCommand().isSameCommand(command.getCommand())) {
                    if (i < commandToPeekIndex) {
                        numberOfCommandProcessed++;
                    }
                    commandsToRemove.add(currentCommand);
                }
            }
            commandToPeekIndex -= numberOfCommandProcessed;
            if (commandsToRemove.size() > 0) {
                commandQueue.removeAll(commandsToRemove);
                return true;
            }
        }
        return false;
    }
}
