package ru.fenvavo.mpos.service.hardware.printer;

/**
 * Which stored fiscal receipt to print again: the last one formed, when its print failed, or the
 * last one printed, as a copy.
 */
public enum FiscalReceiptType {
    LAST_FORMED_FISCAL_RECEIPT,
    LAST_SUCCESSFUL_FISCAL_RECEIPT
}
