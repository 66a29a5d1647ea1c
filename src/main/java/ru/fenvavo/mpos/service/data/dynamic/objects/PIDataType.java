package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Payment instrument other than a card or cash. Gson maps it by the constant name.
 */
public enum PIDataType {
    ALIPAY,
    ECOM
}
