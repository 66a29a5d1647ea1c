package ru.fenvavo.aisinoprinterlib.enums;

/** VAT rate of a goods line; the receipt prints its name. */
public enum TaxRate {
    NDS_20,
    NDS_10,
    NDS_0,
    NO_NDS
}
