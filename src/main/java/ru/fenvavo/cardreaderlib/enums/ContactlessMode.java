package ru.fenvavo.cardreaderlib.enums;

/**
 * How a contactless read is taken: as the reader reports it (DEFAULT), always as EMV data, or
 * always as track data.
 */
public enum ContactlessMode {
    DEFAULT,
    EMV,
    TRACK
}
