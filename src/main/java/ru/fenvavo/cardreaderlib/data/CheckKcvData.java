package ru.fenvavo.cardreaderlib.data;

/**
 * A key and the check value to verify it against.
 */
public class CheckKcvData {
}
