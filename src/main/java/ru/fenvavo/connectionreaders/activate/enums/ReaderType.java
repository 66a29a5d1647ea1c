package ru.fenvavo.connectionreaders.activate.enums;

/**
 * Kinds of card reader.
 */
public enum ReaderType {
    AISINO_A90,
    ROAM,
    SPIRE,
    WANGPOS,
    SOFTPAY
}
