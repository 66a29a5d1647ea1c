package ru.fenvavo.mpos.service.hardware.error;

/**
 * An error as the service reports it: a code and the text for the user.
 */
public class ErrorHandler {
    private final String code;
    private final String finalDescription;

    public ErrorHandler(String code, String finalDescription) {
        this.code = code;
        this.finalDescription = finalDescription;
    }

    public String getCode() {
        return code;
    }

    public String getFinalDescription() {
        return finalDescription;
    }

    @Override
    public String toString() {
        return "ErrorHandler{" + code + ", " + finalDescription + "}";
    }
}
