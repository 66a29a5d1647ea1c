package ru.fenvavo.aisino_a90lib.enums;

/**
 * Cipher of a working key held in the PED (DES covers 3DES keys).
 */
public enum EncryptType {
    DES
}
