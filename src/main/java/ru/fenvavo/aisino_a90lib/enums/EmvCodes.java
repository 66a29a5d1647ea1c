/*
 * Maps the numeric return codes to named constants with readable descriptions.
 */
package ru.fenvavo.aisino_a90lib.enums;

/**
 * Return codes of the kernels, the PED and the library.
 */
public enum EmvCodes {
    EMV_OK(0, "Success"),
    EMV_FAIL(-1, "Failure"),
    EMV_USER_CANCEL(-5, "User cancel"),
    EMV_TIMEOUT(-6, "Timeout"),
    EMV_DECLINED(-9, "Declined"),
    EMV_NO_PINPAD(-11, "Pinpad is not connected"),
    EMV_CHIP_READ_ERROR(-20, "Chip read error"),
    EMV_USE_CHIP(-21, "Use chip"),
    EMV_TRY_ANOTHER_INTERFACE(-1017, "Try another interface"),
    EMV_CARD_READ_ERROR(-10000, "Card read error"),
    /**
     * getByCode returns this for any code not listed, e.g. -2 or 5.
     */
    EMV_UNKNOWN(Integer.MIN_VALUE, "Unknown code");

    private final int code;
    private final String description;

    EmvCodes(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches: 0 gives
     * EMV_OK and -6 gives EMV_TIMEOUT. No two constants share a code.
     */
    public static EmvCodes getByCode(int code) {
        for (EmvCodes emvCode : values()) {
            if (emvCode.code == code) {
                return emvCode;
            }
        }
        return EMV_UNKNOWN;
    }
}
