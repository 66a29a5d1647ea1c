package ru.fenvavo.mpos.service.hardware.printer;

/**
 * What a print job prints; a slip has no kind of its own.
 */
public enum PrintingType {
    TEMPLATE_PRINT,
    REPEAT_LAST_FORMED_BUT_NOT_PRINTED_FISCAL,
    REPEAT_LAST_FISCAL,
    FISCAL_TRANSACTION,
    REPEAT_TRANSACTION,
    RECONCILIATION_SHORT_REPORT,
    RECONCILIATION_FULL_REPORT,
    CORRECTION_CHECK
}
