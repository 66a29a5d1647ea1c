package ru.fenvavo.mpos.service.hardware.dto;

/**
 * Terminal key types by the names the server uses. The readers take TPK (PIN), TMAK (MAC) and TDK
 * (data) as working keys.
 */
public enum KeyType {
    TPK,
    TAK,
    TDK,
    TMPK,
    TMAK,
    TMDK
}
