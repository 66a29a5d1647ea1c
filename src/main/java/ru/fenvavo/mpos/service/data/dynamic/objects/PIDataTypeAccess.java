package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Kind of operation a payment instrument may be used for. Gson maps it by the constant name.
 */
public enum PIDataTypeAccess {
    PAYMENT,
    REFUND,
    CANCEL
}
