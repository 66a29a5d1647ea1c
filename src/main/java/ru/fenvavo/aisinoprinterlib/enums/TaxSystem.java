package ru.fenvavo.aisinoprinterlib.enums;

/** Form of taxation (СНО) printed on a fiscal receipt. */
public enum TaxSystem {
    OSN,
    USN_INCOME,
    USN_INCOME_OUTCOME,
    ESHN,
    PATENT
}
