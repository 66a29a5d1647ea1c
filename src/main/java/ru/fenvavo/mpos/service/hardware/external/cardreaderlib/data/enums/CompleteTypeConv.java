package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

/**
 * How the reader finished a transaction after the host's answer (the reader's CompleteType).
 */
public enum CompleteTypeConv {
    COMPLETE,
    DECLINE,
    ADVICE_REQUIRED
}
