package ru.fenvavo.cardreaderlib.data;

/**
 * Buttons of a reader's virtual PIN pad.
 */
public class ButtonKeyboardData {
}
