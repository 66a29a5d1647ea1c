package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Position of the currency sign, mapped by Gson from "SymbolPosition"; no position is used yet.
 */
public enum CurrencySymbolPosition {
}
