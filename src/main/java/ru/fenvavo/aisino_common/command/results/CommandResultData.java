package ru.fenvavo.aisino_common.command.results;

/**
 * Base of the data a command hands to its caller on success.
 */
public abstract class CommandResultData {
}
