package ru.fenvavo.aisino_common.data;

/**
 * Transaction type with its EMV code (tag 9C).
 */
public enum TransactionType {
    SALE(0x00),
    CASH(0x01),
    CASHBACK(0x09),
    REFUND(0x20),
    BALANCE(0x31);

    private final int code;

    TransactionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
