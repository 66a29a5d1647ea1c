package ru.fenvavo.aisino_a90lib.enums;

/**
 * How the TIK arrives: in clear, or encrypted under the master key with the group's index.
 */
public enum DukptPinKeyEncryptType {
    PLAIN(0),
    MASTER_KEY(1);

    private final int code;

    DukptPinKeyEncryptType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
