package ru.fenvavo.mpos.service.externalapplication.enums;

/**
 * Operation an external application asks for, or whose answer goes to it; the code is the
 * constant's name.
 */
public enum ExtAppTypeOperation {
    CANCEL,
    CARD_PAYMENT,
    CARD_REFUND,
    CARD_EXPENSE,
    CARD_EXPENSE_REFUND,
    CASH_PAYMENT,
    CASH_REFUND,
    CASH_EXPENSE,
    CASH_EXPENSE_REFUND,
    REVERSAL,
    RECONCILIATION,
    RECONCILIATION_NOT_CLOSE_DAY,
    GET_OPERATION_LIST,
    UNKNOWN;

    /**
     * A null or unknown code gives UNKNOWN.
     */
    public static ExtAppTypeOperation getByCode(String code) {
        for (ExtAppTypeOperation operation : values()) {
            if (operation.name().equals(code)) {
                return operation;
            }
        }
        return UNKNOWN;
    }
}
