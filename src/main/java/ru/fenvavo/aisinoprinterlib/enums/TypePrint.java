/*
 * Kinds of print job, returned by each Instruction's getTypePrint.
 */
package ru.fenvavo.aisinoprinterlib.enums;

public enum TypePrint {
    X_REPORT,
    RECONCILIATION_FULL,
    RECONCILIATION_SHORT,
    FISCAL_RECEIPT,
    REPEAT_LAST_FISCAL
}
