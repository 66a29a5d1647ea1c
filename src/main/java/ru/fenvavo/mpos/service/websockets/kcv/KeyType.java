package ru.fenvavo.mpos.service.websockets.kcv;

/**
 * Key types by the names the server sends; the same names as the hardware layer's key types.
 */
public enum KeyType {
    TPK,
    TAK,
    TDK,
    TMPK,
    TMAK,
    TMDK
}
