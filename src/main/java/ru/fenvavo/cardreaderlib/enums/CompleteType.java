package ru.fenvavo.cardreaderlib.enums;

/**
 * How the reader finished a transaction after the host's answer.
 */
public enum CompleteType {
    COMPLETE,
    DECLINE,
    ADVICE_REQUIRED
}
