package ru.fenvavo.aisinoprinterlib.dto.operations;

/**
 * The last fiscal receipt formed, whether its print succeeded, and its number in the shift.
 */
public class LastFiscalReceiptData {
    private final PrinterFiscalData fiscalData;
    private final boolean printSuccessful;
    private final int receiptNumber;

    public LastFiscalReceiptData(PrinterFiscalData fiscalData, boolean printSuccessful, int receiptNumber) {
        this.fiscalData = fiscalData;
        this.printSuccessful = printSuccessful;
        this.receiptNumber = receiptNumber;
    }

    public PrinterFiscalData getFiscalData() {
        return fiscalData;
    }

    public boolean isPrintSuccessful() {
        return printSuccessful;
    }

    public int getReceiptNumber() {
        return receiptNumber;
    }
}
