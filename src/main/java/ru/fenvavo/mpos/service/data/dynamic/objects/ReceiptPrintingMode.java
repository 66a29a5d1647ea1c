/*
 * Pairs each printing mode with a text code; MANUAL is the only mode, and its code equals its
 * name.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * How receipts are printed.
 */
public enum ReceiptPrintingMode {
    MANUAL("MANUAL");

    private final String code;

    ReceiptPrintingMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
