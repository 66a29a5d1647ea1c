/*
 * Prints a new receipt under a number the caller supplies and records it for later copies.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;

import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;

/**
 * Prints a fiscal receipt with its QR code. It is saved as the last fiscal receipt before
 * printing, as not printed, and again as printed once the print succeeded.
 */
public class FiscalReceiptInstruction extends Instruction<PrinterFiscalData> {
    /**
     * Fixed at construction; the same number goes to both saves, the print and the result.
     */
    private final int receiptNumber;
    private final FiscalReceiptHelper fiscalReceiptHelper;

    public FiscalReceiptInstruction(Context context,
                                    AisinoPrinterManager managers,
                                    PrinterFiscalData fiscalData,
                                    int receiptNumber,
                                    PrintInstructionResultDataHolder holder) {
        super(context, managers, fiscalData, holder);
        this.receiptNumber = receiptNumber;
        this.fiscalReceiptHelper = new FiscalReceiptHelper(fiscalData, this, managers);
    }

    @Override
    public void print() throws PrinterException {
        // Saved first as not printed, so if printing throws, the stored record stays marked as
        // failed and FiscalReceiptCopyInstruction refuses to copy it.
        fiscalReceiptHelper.saveFiscalReceipt(false, receiptNumber);
        fiscalReceiptHelper.printFiscalReceipt(receiptNumber, false, true);
        // Reached only when printFiscalReceipt returns without throwing; this second save marks
        // the record as printed.
        fiscalReceiptHelper.saveFiscalReceipt(true, receiptNumber);
        // Result data is set only on success; a failed job never sets the holder's data from this
        // instruction.
        fillResultData(fiscalReceiptHelper.informationCheckData(receiptNumber));
    }

    @Override
    public TypePrint getTypePrint() {
        return TypePrint.FISCAL_RECEIPT;
    }
}
