package ru.fenvavo.cardreaderlib.readers.roam.df6f;

/**
 * Whether a contactless read gives EMV data (TLV) or track data.
 */
public enum TypeCardAccess {
    TLV,
    TRACK_DATA
}
