/*
 * Tags each error with its source command as a number from 1 to 6; PAYMENT gives 3.
 */
package ru.fenvavo.aisino_common.errors;

/**
 * The command an error comes from.
 */
public enum ErrorType {
    ENCRYPT_BY_CUSTOM_SESSION_KEY(1),
    READ_CARD(2),
    PAYMENT(3),
    COMPLETE_TRANSACTION(4),
    WRITE_KEY(5),
    WRITE_TIK(6);

    private final int code;

    ErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
