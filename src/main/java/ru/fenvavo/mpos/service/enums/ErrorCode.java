package ru.fenvavo.mpos.service.enums;

/**
 * Why a print failed; the printer library's error codes under the same names.
 */
public enum ErrorCode {
    UNKNOWN,
    DEVICE_BUSY,
    OUT_OF_PAPER,
    OVERHEAT,
    TIMEOUT,
    MALFUNCTION,
    NO_INSTALLED_FONTS,
    BUFFER_OVERFLOW,
    FISCAL_DOCUMENT_DOES_NOT_EXIST
}
