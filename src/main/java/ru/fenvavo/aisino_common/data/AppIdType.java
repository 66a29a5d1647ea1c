package ru.fenvavo.aisino_common.data;

/**
 * The contactless kernel an application belongs to.
 */
public enum AppIdType {
    PAYWAVE,
    QUICKPASS
}
