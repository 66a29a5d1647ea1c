/*
 * How a card was read: stripe, contact chip, or two contactless modes.
 */
package ru.fenvavo.aisino_common.enums;

public enum CardInteractionType {
    MAGNETIC_STRIPE,
    EMV,
    CONTACTLESS_EMV,
    CONTACTLESS_TRACK
}
