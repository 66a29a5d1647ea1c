package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Currency of a receipt; no currency is named yet.
 */
public enum CurrencyEnum {
}
