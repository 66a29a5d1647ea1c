/*
 * Keyboard colour schemes with the numeric code the PED takes; getByCode maps a code back, so 1
 * gives BLACK_WHITE and 7 gives RED_WHITE.
 */
package ru.fenvavo.aisino_a90lib.enums;

public enum KeyboardStyle {
    RED_WHITE(0),
    BLACK_WHITE(1);

    private final int code;

    KeyboardStyle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown or null codes give RED_WHITE.
     */
    public static KeyboardStyle getByCode(Integer code) {
        for (KeyboardStyle style : values()) {
            if (code != null && style.code == code) {
                return style;
            }
        }
        return RED_WHITE;
    }
}
