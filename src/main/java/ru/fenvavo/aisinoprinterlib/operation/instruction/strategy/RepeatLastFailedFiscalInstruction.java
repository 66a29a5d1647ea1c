/*
 * Reprints the last fiscal receipt whose print did not succeed, through FiscalReceiptHelper. It
 * then saves that receipt and stores result data for the caller. The constructor builds the helper
 * from the receipt data's fiscal part. print() first refuses to run when there is no receipt data
 * or the last print already succeeded, and only then prints, saves and fills the result, in that
 * order.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;

import java.util.Date;

import ru.fenvavo.aisinoprinterlib.dictionary.Message;
import ru.fenvavo.aisinoprinterlib.dto.InformationCheckData;
import ru.fenvavo.aisinoprinterlib.dto.operations.LastFiscalReceiptData;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.FiscalDocumentException;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;
import ru.fenvavo.aisinoprinterlib.utils.ElvisChain;

import timber.log.Timber;

public class RepeatLastFailedFiscalInstruction extends Instruction<LastFiscalReceiptData> {
    private final LastFiscalReceiptData lastFiscalReceiptData;
    private final FiscalReceiptHelper fiscalReceiptHelper;

    public RepeatLastFailedFiscalInstruction(Context context,
                                             AisinoPrinterManager managers,
                                             LastFiscalReceiptData lastFiscalReceiptData,
                                             PrintInstructionResultDataHolder holder) {
        super(context, managers, lastFiscalReceiptData, holder);
        Timber.d("RepeatLastFailedFiscalInstruction");
        this.lastFiscalReceiptData = lastFiscalReceiptData;
        // The fiscal data is read through ElvisChain so that construction still works when the
        // receipt data is null. The null case is rejected later in print().
        this.fiscalReceiptHelper = new FiscalReceiptHelper(
                ElvisChain.startElvisChain(lastFiscalReceiptData)
                        .next(LastFiscalReceiptData::getFiscalData)
                        .get(),
                this,
                managers
        );
    }

    @Override
    public void print() throws PrinterException {
        // A missing receipt, or one already printed successfully, is reported as
        // FiscalDocumentException with a localized message.
        if (lastFiscalReceiptData == null || lastFiscalReceiptData.isPrintSuccessful())
            throw new FiscalDocumentException(getString(Message.RequestedDocumentDoesNotExist));
        printLastFiscalReceipt();
        // Saving happens only after printFiscalReceipt returns without throwing, reusing the
        // original receipt number.
        fiscalReceiptHelper.saveFiscalReceipt(true, lastFiscalReceiptData.getReceiptNumber());
        fillResultData(generateResultData());
    }

    @Override
    public TypePrint getTypePrint() {
        return TypePrint.REPEAT_LAST_FISCAL;
    }

    /**
     * Check number and document number are both the original receipt number, pd is the fixed "00",
     * and the time is the moment of the reprint.
     */
    private InformationCheckData generateResultData() {
        return new InformationCheckData.Builder()
                .setCheckNumber(Integer.toString(lastFiscalReceiptData.getReceiptNumber()))
                .setDocNumber(Integer.toString(lastFiscalReceiptData.getReceiptNumber()))
                .setPd("00")
                .setDateAndTime(new Date())
                .setInn(instructionData.getFiscalData().getStubData().getMerchantData().getMerchantInn())
                .build();
    }

    private void printLastFiscalReceipt() throws PrinterException {
        fiscalReceiptHelper.printFiscalReceipt(lastFiscalReceiptData.getReceiptNumber(), false, true);
    }
}
