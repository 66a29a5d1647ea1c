package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

/**
 * How a contactless read is taken (the reader's ContactlessMode): as the reader reports it, always
 * as EMV data, or always as track data.
 */
public enum ContactlessModeConv {
    DEFAULT,
    EMV,
    TRACK
}
