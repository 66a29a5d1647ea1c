package ru.fenvavo.cardreaderlib.enums;

/**
 * Kind of configuration file uploaded to a reader.
 */
public enum TypeUploadFirmware {
    TERMINAL_CONFIG,
    CONTACTLESS_CONFIG,
    CAKEYS_CONFIG,
    ICCAPP_CONFIG,
    CURRENCY_CONFIG,
    MASTER_CONFIG,
    SECURITYMODE_CONFIG
}
