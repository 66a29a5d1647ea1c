package ru.fenvavo.mpos.service.data.dynamic.objects.printer.enums;

/**
 * Tax system printed on a receipt; no tax system is named yet.
 */
public enum TaxSystem {
}
