package ru.fenvavo.mpos.service.internal.smartpos.encryptbycustomkey;

/**
 * How data is protected with a custom session key; the names are the reader's algorithm names.
 */
public enum EncryptionByCustomSessionKeyType {
    MAC,
    TRIPLE_DES
}
