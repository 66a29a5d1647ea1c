package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Operation the server may allow the user; its code is the process name in the user's access
 * rights.
 */
public enum OperationType {
    PAYMENT,
    REFUND,
    CANCEL,
    RECONCILIATION,
    CLOSE_DAY;

    /**
     * An unknown or null code gives null.
     */
    public static OperationType getByCode(String code) {
        for (OperationType type : values()) {
            if (type.name().equals(code)) {
                return type;
            }
        }
        return null;
    }
}
