/*
 * Each public print method goes through start, which queues a Job pairing the caller's handler
 * with its PrintingType before starting the print, so that onErrorPrinting and onCompletePrinting,
 * which carry no job identity, can take the oldest Job off the queue and answer its handler. Some
 * prints go straight to AisinoPrinterManager; others build a library Instruction and run it in a
 * PrintingAsyncTask that reports back to this module. Library errors, a print call that throws,
 * and a failed amount check all reach the handler as a WITH_ERROR PrinterReceiptResult with
 * ERROR_PRINTING.
 */
package ru.fenvavo.mpos.service.hardware.printer;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.fenvavo.aisinoprinterlib.AisinoExternalCallbackReceiver;
import ru.fenvavo.aisinoprinterlib.dto.ErrorPrinterData;
import ru.fenvavo.aisinoprinterlib.dto.Goods;
import ru.fenvavo.aisinoprinterlib.dto.InformationCheckData;
import ru.fenvavo.aisinoprinterlib.dto.operations.LastFiscalReceiptData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.operation.PrintingAsyncTask;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.DocumentInstruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.FiscalReceiptCopyInstruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.Instruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.PrintInstructionResultDataHolder;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.PrinterErrorData;
import ru.fenvavo.mpos.service.enums.ErrorCode;
import ru.fenvavo.mpos.service.handling.result.PrinterReceiptResult;
import ru.fenvavo.mpos.service.handling.transactions.PrintReceiptTransactionHandler;
import ru.fenvavo.mpos.service.hardware.printer.dto.PrinterDocumentData;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterReceiptListenerResult;

/**
 * Prints on the terminal's built-in printer through the printer library. The library runs its jobs
 * one after another and reports each through this module, which hands the outcome to the handler
 * of the job, in the order the jobs were started. Call from the main thread.
 */
public class PrinterModule implements AisinoExternalCallbackReceiver {

    /**
     * What a library callback needs to answer the right caller: the handler and the printing type
     * it reports back.
     */
    private static class Job {
        final PrintReceiptTransactionHandler handler;
        final PrintingType printingType;

        Job(PrintReceiptTransactionHandler handler, PrintingType printingType) {
            this.handler = handler;
            this.printingType = printingType;
        }
    }

    private final Context context;
    private final AisinoPrinterManager printerManager;
    /**
     * First in, first out: each library callback answers the oldest queued job, so jobs must
     * finish in the order they were started.
     */
    private final Queue<Job> jobs = new ConcurrentLinkedQueue<>();

    public PrinterModule(Context context) {
        this.context = context;
        // This module registers itself as the receiver of the library's printing callbacks.
        this.printerManager = new AisinoPrinterManager(context, this, null);
    }

    /**
     * A receipt that comes to nothing, or with a line below nothing, is refused with "Invalid
     * amount" and nothing is printed.
     */
    public void printFiscalReceipt(PrintReceiptTransactionHandler handler, PrinterFiscalData fiscalData) {
        // Answered at once, without queuing a job, so it takes no place in the callback order.
        if (!isAmountValid(fiscalData)) {
            handler.handle(errorResult(new PrinterErrorData("Invalid amount", ErrorCode.UNKNOWN), PrintingType.FISCAL_TRANSACTION));
            return;
        }
        start(handler, PrintingType.FISCAL_TRANSACTION, () -> printerManager.printFiscalReceipt(fiscalData));
    }

    /**
     * A copy of a receipt printed before, under the check number it was printed with.
     */
    public void printFiscalReceiptCopy(PrintReceiptTransactionHandler handler, PrinterFiscalData fiscalData,
                                       PrinterInformationCheck printerInformationCheck) {
        // The check number is parsed inside the Runnable, so a non-numeric number throws
        // NumberFormatException inside start and reaches the handler as an error.
        start(handler, PrintingType.REPEAT_TRANSACTION, () -> startInstruction(holder -> new FiscalReceiptCopyInstruction(context, printerManager,
                new LastFiscalReceiptData(fiscalData, true, Integer.parseInt(printerInformationCheck.getCheckNumber())), holder)));
    }

    /**
     * The last formed receipt is printed again only when its print failed; the last printed one is
     * printed again as a copy.
     */
    public void printLastFiscalReceipt(PrintReceiptTransactionHandler handler, FiscalReceiptType fiscalReceiptType) {
        if (fiscalReceiptType == FiscalReceiptType.LAST_FORMED_FISCAL_RECEIPT) {
            start(handler, PrintingType.REPEAT_LAST_FORMED_BUT_NOT_PRINTED_FISCAL, printerManager::printRepeatLastFailedFiscal);
        } else {
            // The last receipt's data is fetched only when start runs the Runnable, and a failure
            // there is answered through start too.
            start(handler, PrintingType.REPEAT_LAST_FISCAL, () -> startInstruction(holder ->
                    new FiscalReceiptCopyInstruction(context, printerManager, printerManager.getLastFiscalReceiptData(), holder)));
        }
    }

    public void printReconciliationShort(PrintReceiptTransactionHandler handler, PrinterReconciliationData reconciliationData) {
        start(handler, PrintingType.RECONCILIATION_SHORT_REPORT, () -> printerManager.printReconciliationShort(reconciliationData));
    }

    public void printReconciliationFull(PrintReceiptTransactionHandler handler, PrinterReconciliationData reconciliationData) {
        start(handler, PrintingType.RECONCILIATION_FULL_REPORT, () -> printerManager.printReconciliationFull(reconciliationData));
    }

    /**
     * A slip (no printing type), a template or a correction check, as its caller laid it out.
     */
    public void printDocument(PrintReceiptTransactionHandler handler, PrintingType printingType, PrinterDocumentData documentData) {
        // The title and rows are printed as given, with whatever printing type the caller passes,
        // null included.
        start(handler, printingType, () -> startInstruction(holder ->
                new DocumentInstruction(context, printerManager, documentData.getTitle(), documentData.getRows(), holder)));
    }

    @Override
    public void onErrorPrinting(ErrorPrinterData errorPrinterData) {
        // Each callback consumes exactly one job, the oldest.
        Job job = jobs.poll();
        // The library's error code is mapped by name, so ErrorCode needs a constant for each
        // library error name, or valueOf throws IllegalArgumentException.
        job.handler.handle(errorResult(new PrinterErrorData(errorPrinterData.getMessage(),
                ErrorCode.valueOf(errorPrinterData.getErrorCode().name())), job.printingType));
    }

    @Override
    public void onCompletePrinting(TypePrint typePrint, InformationCheckData informationCheckData) {
        Job job = jobs.poll();
        // Without check information from the library, as for a report, the result carries a null
        // check.
        PrinterInformationCheck printerInformationCheck = informationCheckData == null ? null
                : new PrinterInformationCheck(informationCheckData.getCheckNumber(), informationCheckData.getDocNumber(),
                informationCheckData.getPd(), informationCheckData.getDateAndTime(), informationCheckData.getInn());
        job.handler.handle(new PrinterReceiptResult(ResultType.SUCCESSFUL, null, printerInformationCheck,
                job.printingType, PrinterReceiptListenerResult.COMPLETE_PRINTING));
    }

    /**
     * The holder is created first and given both to the instruction and to the task, so they share
     * it.
     */
    private interface InstructionFactory {
        Instruction<?> create(PrintInstructionResultDataHolder holder);
    }

    private void startInstruction(InstructionFactory factory) {
        PrintInstructionResultDataHolder holder = new PrintInstructionResultDataHolder();
        new PrintingAsyncTask(factory.create(holder), this, holder).execute();
    }

    /**
     * A job that fails before the library takes it is answered at once.
     */
    private void start(PrintReceiptTransactionHandler handler, PrintingType printingType, Runnable print) {
        Job job = new Job(handler, printingType);
        // Queued before the print starts, so a callback fired during print.run() already finds its
        // job.
        jobs.add(job);
        try {
            print.run();
        } catch (RuntimeException e) {
            // The job is taken back out, so it does not sit in the queue and get the answer meant
            // for the next job.
            jobs.remove(job);
            handler.handle(errorResult(new PrinterErrorData(e.getMessage(), ErrorCode.UNKNOWN), printingType));
        }
    }

    private static PrinterReceiptResult errorResult(PrinterErrorData printerErrorData, PrintingType printingType) {
        return new PrinterReceiptResult(ResultType.WITH_ERROR, printerErrorData, null, printingType,
                PrinterReceiptListenerResult.ERROR_PRINTING);
    }

    /**
     * Receipts without goods are left to the library, which fails them.
     */
    private static boolean isAmountValid(PrinterFiscalData fiscalData) {
        if (fiscalData == null || fiscalData.getProductsAndTransactionData() == null
                || fiscalData.getProductsAndTransactionData().getGoodsList() == null) {
            // A null fiscalData passes here too and goes on to the library call.
            return true;
        }
        long total = 0;
        for (Goods goods : fiscalData.getProductsAndTransactionData().getGoodsList()) {
            if (goods.getFullPriceWithDiscount() < 0) {
                return false;
            }
            total += goods.getFullPriceWithDiscount();
        }
        return total > 0;
    }
}
