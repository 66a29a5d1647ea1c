package ru.fenvavo.aisino_a90lib.enums;

/**
 * MAC algorithm, with the PED's mode code.
 */
public enum AnsiType {
    X_9_9(1),
    X_9_19(2);

    private final int code;

    AnsiType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
