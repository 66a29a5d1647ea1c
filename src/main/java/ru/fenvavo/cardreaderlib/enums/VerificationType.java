package ru.fenvavo.cardreaderlib.enums;

/**
 * Cardholder verification: whether a PIN was entered and whether a signature is needed.
 */
public enum VerificationType {
    PIN(true, false),
    SIGN(false, true),
    PIN_AND_SIGN(true, true),
    NO_CVM(false, false),
    CVM_FAIL(false, false);

    private final Boolean pin;
    private final Boolean sign;

    VerificationType(Boolean pin, Boolean sign) {
        this.pin = pin;
        this.sign = sign;
    }

    public Boolean getPin() {
        return pin;
    }

    public Boolean getSign() {
        return sign;
    }

    /**
     * The first type with these flags (NO_CVM for two falses); null when either flag is unset.
     */
    public static VerificationType getVerificationType(Boolean pin, Boolean sign) {
        if (pin == null || sign == null) {
            return null;
        }
        for (VerificationType type : values()) {
            if (type.pin.equals(pin) && type.sign.equals(sign)) {
                return type;
            }
        }
        return null;
    }
}
