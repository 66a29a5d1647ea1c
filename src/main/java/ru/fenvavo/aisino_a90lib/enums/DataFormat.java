package ru.fenvavo.aisino_a90lib.enums;

/**
 * How a string handed to the device is turned into bytes.
 */
public enum DataFormat {
    HEX,
    ASCII
}
