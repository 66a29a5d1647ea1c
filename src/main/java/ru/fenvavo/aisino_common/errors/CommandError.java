/*
 * Immutable error a command hands to ErrorCallback.onError and CommandResult: a code string, a
 * readable message and an int type.
 */
package ru.fenvavo.aisino_common.errors;

public class CommandError {
    private final String code;
    private final String message;
    private final int errorType;

    public CommandError(String code, String message, int errorType) {
        this.code = code;
        this.message = message;
        this.errorType = errorType;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * The int is boxed for %s, and a null code or message prints as null.
     */
    @Override
    public String toString() {
        return String.format("Error code: %s Message: %s Type: %s", code, message, errorType);
    }
}
