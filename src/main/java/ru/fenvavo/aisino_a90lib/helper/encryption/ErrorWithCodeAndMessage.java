/*
 * An error label paired with the PED status code, such as "MacError" with the code that PEDMac_Api
 * returned.
 */
package ru.fenvavo.aisino_a90lib.helper.encryption;

public class ErrorWithCodeAndMessage {
    private final String message;
    private final int code;

    public ErrorWithCodeAndMessage(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
