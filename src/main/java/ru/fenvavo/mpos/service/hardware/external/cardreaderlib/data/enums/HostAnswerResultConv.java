package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

/**
 * The host's answer to an online request (the reader's HostAnswerResult).
 */
public enum HostAnswerResultConv {
    COMPLETE,
    DECLINE,
    UNAVAILABLE
}
