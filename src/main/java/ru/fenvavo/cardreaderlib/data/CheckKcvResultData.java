package ru.fenvavo.cardreaderlib.data;

/**
 * Result of a key check value verification.
 */
public class CheckKcvResultData {
}
