package ru.fenvavo.cardreaderlib.data;

/**
 * Terminal settings a reader is built with.
 */
public class TerminalConfig {
}
