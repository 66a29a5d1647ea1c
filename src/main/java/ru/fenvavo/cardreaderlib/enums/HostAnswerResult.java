package ru.fenvavo.cardreaderlib.enums;

/**
 * The host's answer to an online request: approved, declined, or no answer.
 */
public enum HostAnswerResult {
    COMPLETE,
    DECLINE,
    UNAVAILABLE
}
