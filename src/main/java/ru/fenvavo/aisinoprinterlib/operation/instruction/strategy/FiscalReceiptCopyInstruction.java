/*
 * Reprints the stored last receipt through the same FiscalReceiptHelper that
 * FiscalReceiptInstruction uses, built around that receipt's PrinterFiscalData. The caller gets
 * the same receipt details again.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;

import ru.fenvavo.aisinoprinterlib.dictionary.Message;
import ru.fenvavo.aisinoprinterlib.dto.operations.LastFiscalReceiptData;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.FiscalDocumentException;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;
import ru.fenvavo.aisinoprinterlib.utils.ElvisChain;

/**
 * Prints a fiscal receipt that was printed before again, under its number and with the copy mark.
 * Nothing is saved: the last fiscal receipt stays what it was.
 */
public class FiscalReceiptCopyInstruction extends Instruction<LastFiscalReceiptData> {
    private final FiscalReceiptHelper fiscalReceiptHelper;

    public FiscalReceiptCopyInstruction(Context context,
                                        AisinoPrinterManager managers,
                                        LastFiscalReceiptData printedReceiptData,
                                        PrintInstructionResultDataHolder holder) {
        super(context, managers, printedReceiptData, holder);
        // The helper is built even for a missing receipt; print rejects that case before the
        // helper is ever used.
        this.fiscalReceiptHelper = new FiscalReceiptHelper(
                ElvisChain.startElvisChain(printedReceiptData)
                        .next(LastFiscalReceiptData::getFiscalData)
                        .get(),
                this,
                managers
        );
    }

    /**
     * Only a receipt whose print succeeded has a copy.
     */
    @Override
    public void print() throws PrinterException {
        // Three cases fail with the same exception: no stored receipt, a receipt without fiscal
        // data, or a receipt whose print never succeeded, such as a job that threw after its first
        // save.
        if (instructionData == null || instructionData.getFiscalData() == null || !instructionData.isPrintSuccessful())
            throw new FiscalDocumentException(getString(Message.RequestedDocumentDoesNotExist));
        // The stored receipt number is reused rather than a new one. The second argument is true
        // here and false in FiscalReceiptInstruction, the one difference between the two calls.
        fiscalReceiptHelper.printFiscalReceipt(instructionData.getReceiptNumber(), true, true);
        fillResultData(fiscalReceiptHelper.informationCheckData(instructionData.getReceiptNumber()));
    }

    @Override
    public TypePrint getTypePrint() {
        return TypePrint.REPEAT_LAST_FISCAL;
    }
}
