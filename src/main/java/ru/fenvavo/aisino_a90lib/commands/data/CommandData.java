package ru.fenvavo.aisino_a90lib.commands.data;

/**
 * Base of a command's input.
 */
public abstract class CommandData {
}
