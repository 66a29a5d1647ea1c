package ru.fenvavo.mpos.service.data;

import ru.fenvavo.mpos.service.enums.ErrorCode;

/**
 * Why a print failed: the text and the error code.
 */
public class PrinterErrorData {

    private final String message;
    private final ErrorCode errorCode;

    public PrinterErrorData(String message, ErrorCode errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
