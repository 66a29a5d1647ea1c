package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

/**
 * How the card was read (the reader's CardTransType by the same names), and MIFARE for a
 * contactless memory card.
 */
public enum CardTransTypeConv {
    MAGNETIC_STRIPE,
    CONTACT_EMV,
    CONTACTLESS_EMV,
    CONTACTLESS_TRACK,
    MIFARE
}
