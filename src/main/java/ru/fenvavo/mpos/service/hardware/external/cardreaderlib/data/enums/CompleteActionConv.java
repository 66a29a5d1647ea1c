package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

/**
 * What the host has to do with a transaction the reader finished.
 */
public enum CompleteActionConv {
    NONE,
    REVERSAL_REQUIRED,
    REVERSAL_AND_CAPTURE_REQUIRED
}
