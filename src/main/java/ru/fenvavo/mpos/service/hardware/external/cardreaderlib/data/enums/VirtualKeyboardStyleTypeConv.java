package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

/**
 * Look of a virtual PIN keyboard the reader asks the screen for.
 */
public enum VirtualKeyboardStyleTypeConv {
    DEFAULT
}
