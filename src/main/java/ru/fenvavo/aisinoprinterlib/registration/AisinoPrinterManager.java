package ru.fenvavo.aisinoprinterlib.registration;

import android.content.Context;
import android.graphics.Bitmap;

import ru.fenvavo.aisinoprinterlib.AisinoExternalCallbackReceiver;
import ru.fenvavo.aisinoprinterlib.dto.operations.LastFiscalReceiptData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReportsData;
import ru.fenvavo.aisinoprinterlib.helper.SlipCounterHelper;
import ru.fenvavo.aisinoprinterlib.operation.PrintingAsyncTask;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.FiscalReceiptInstruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.Instruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.PrintInstructionResultDataHolder;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.ReconciliationFullInstruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.ReconciliationShortInstruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.RepeatLastFailedFiscalInstruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.ReportXInstruction;

/**
 * The printer library's entry. Each print method starts one job in the background; its outcome
 * goes to the receiver on the main thread. Call from the main thread.
 */
public class AisinoPrinterManager {
    private final Context context;
    private final AisinoExternalCallbackReceiver receiver;
    private final Bitmap logo;
    private final SlipCounterHelper slipCounterHelper;
    private volatile LastFiscalReceiptData lastFiscalReceiptData;

    /** The logo heads the receipts and slips; null prints none. */
    public AisinoPrinterManager(Context context, AisinoExternalCallbackReceiver receiver, Bitmap logo) {
        this.context = context;
        this.receiver = receiver;
        this.logo = logo;
        this.slipCounterHelper = new SlipCounterHelper(context);
    }

    public void printXReport(PrinterReportsData data) {
        PrintInstructionResultDataHolder holder = new PrintInstructionResultDataHolder();
        start(new ReportXInstruction(context, this, data, holder), holder);
    }

    public void printReconciliationFull(PrinterReconciliationData data) {
        PrintInstructionResultDataHolder holder = new PrintInstructionResultDataHolder();
        start(new ReconciliationFullInstruction(context, this, data, holder), holder);
    }

    /** On close day the shift's receipt numbering starts again once the slip is printed. */
    public void printReconciliationShort(PrinterReconciliationData data) {
        PrintInstructionResultDataHolder holder = new PrintInstructionResultDataHolder();
        start(new ReconciliationShortInstruction(context, this, data, slipCounterHelper, holder), holder);
    }

    /** The receipt takes the shift's next number. */
    public void printFiscalReceipt(PrinterFiscalData data) {
        PrintInstructionResultDataHolder holder = new PrintInstructionResultDataHolder();
        start(new FiscalReceiptInstruction(context, this, data, slipCounterHelper.nextReceiptNumber(), holder), holder);
    }

    /** Reprints the last fiscal receipt; the job fails when there is none or its print succeeded. */
    public void printRepeatLastFailedFiscal() {
        PrintInstructionResultDataHolder holder = new PrintInstructionResultDataHolder();
        start(new RepeatLastFailedFiscalInstruction(context, this, lastFiscalReceiptData, holder), holder);
    }

    public void saveLastFiscalReceiptData(LastFiscalReceiptData lastFiscalReceiptData) {
        this.lastFiscalReceiptData = lastFiscalReceiptData;
    }

    public LastFiscalReceiptData getLastFiscalReceiptData() {
        return lastFiscalReceiptData;
    }

    public Bitmap getLogo() {
        return logo;
    }

    private void start(Instruction<?> instruction, PrintInstructionResultDataHolder holder) {
        new PrintingAsyncTask(instruction, receiver, holder).execute();
    }
}
