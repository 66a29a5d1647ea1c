/*
 * Immutable description of a failed print job, passed to
 * AisinoExternalCallbackReceiver.onErrorPrinting: a readable message, the ErrorCode and the job's
 * TypePrint.
 */
package ru.fenvavo.aisinoprinterlib.dto;

import ru.fenvavo.aisinoprinterlib.enums.ErrorCode;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;

public class ErrorPrinterData {
    private final String message;
    private final ErrorCode errorCode;
    /**
     * Tells which kind of print failed, the same type onCompletePrinting reports on success.
     */
    private final TypePrint typePrint;

    public ErrorPrinterData(String message, ErrorCode errorCode, TypePrint typePrint) {
        this.message = message;
        this.errorCode = errorCode;
        this.typePrint = typePrint;
    }

    public String getMessage() {
        return message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public TypePrint getTypePrint() {
        return typePrint;
    }
}
