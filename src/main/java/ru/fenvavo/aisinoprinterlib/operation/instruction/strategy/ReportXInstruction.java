/*
 * Prints an X report: a caption with merchant and terminal details, then shift counters taken from
 * the stub data as label and value rows. print() runs the base-class preparation, copies terminal
 * and merchant values from the first reconciliation operation into fields, and then builds
 * caption, body and finish in that order. The fields are set there rather than in the constructor,
 * so the caption helper depends on print() having assigned them first.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;

import com.vanstone.trans.api.PrinterApi;

import ru.fenvavo.aisinoprinterlib.dictionary.Message;
import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReportsData;
import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;
import ru.fenvavo.aisinoprinterlib.utils.PrinterUtils;

import timber.log.Timber;

public class ReportXInstruction extends Instruction<PrinterReportsData> {
    /**
     * Filled in print() from the first reconciliation operation and read by printCaption. They are
     * empty until print() runs.
     */
    private String terminalId;
    private String merchantName;
    private String merchantAddress;
    private String merchantId;

    public ReportXInstruction(Context context,
                              AisinoPrinterManager managers,
                              PrinterReportsData printData,
                              PrintInstructionResultDataHolder holder) {
        super(context, managers, printData, holder);
    }

    @Override
    public void print() throws PrinterException {
        super.preparePrint();
        // Only the first operation is read. An empty list makes List.get throw
        // IndexOutOfBoundsException before anything is printed.
        ReconciliationOperationData reconData = instructionData.getReconciliationData().getReconciliationOperationDataList().get(0);
        terminalId = reconData.getExternalTerminalId();
        merchantName= reconData.getExternalMerchantName();
        merchantAddress= reconData.getExternalMerchantAdress();
        merchantId= reconData.getExternalMerchantId();
        Timber.d("start printing caption");
        printCaption();
        Timber.d("start printing check body");
        printCheckBody();
        Timber.d("start printing finish");
        printFinish();
        Timber.d("printing finished");
    }

    @Override
    public TypePrint getTypePrint() {
        return TypePrint.X_REPORT;
    }

    private void printCaption() {
        commandsManager.setBoldText(false);
        commandsManager.printClearBuffer();
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
        commandsManager.setGrayText(15);
        // Direct vendor PrinterApi call, made outside commandsManager before the first text line
        // is added.
        PrinterApi.SetLang_Api(4, 3);
        commandsManager.printAddText(NormalTextSize,
                AlignCenter,
                merchantName);
        commandsManager.printAddText(NormalTextSize,
                AlignCenter,
                merchantAddress);
        // Title followed by the shift number from the stub data, joined with " : ".
        commandsManager.printAddText(NormalTextSize,
                AlignCenter,
                getString(Message.XReport) + " : " + instructionData.getStubData().getShiftNumber());
        // The cashier name is appended straight after the label text, with no separator added
        // here.
        commandsManager.printAddText(NormalTextSize,
                AlignCenter,
                getString(Message.NameCashier) + instructionData.getStubData().getMerchantData().getCashierName());
        // Null terminal or merchant ids are printed as empty values.
        printDistinctText(NormalTextSize,
                true,
                false,
                new String[]{getString(Message.NumberTerminal_),
                        terminalId == null ? "" : terminalId});
        printDistinctText(NormalTextSize,
                true,
                false,
                new String[]{getString(Message.MerchantId),
                        merchantId == null ? "" : merchantId});
        commandsManager.setBoldText(true);
        commandsManager.setBoldText(false);
        printDistinctText(NormalTextSize,
                true,
                false,
                new String[]{getString(Message.DateAndTime),
                        PrinterUtils.getCurrentDateAndTimeString()});
        // Font is set back to normal size at the end of the caption.
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
    }

    /**
     * Fourteen label and value rows, each value a string taken from the stub data as is and
     * printed in a fixed order after one dash separator.
     */
    private void printCheckBody() {
        StubData stubData = instructionData.getStubData();
        printRepeatedString("-");
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.FiscalDocumentsNotSent), stubData.getFiscalDocsNotSent()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.FiscalDocumentsWithinShift), stubData.getFiscalDocsWithinShift()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.ReceiptsOverallCount), stubData.getReceiptsOverallCount()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.PaymentSum), stubData.getPaymentSum()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.PaymentReceiptsCount), stubData.getPaymentReceiptsCount()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.OverallPaymentSum), stubData.getOverallPaymentSum()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.PaymentTaxesSum), stubData.getTaxesSum()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.GrossPaymentSum), stubData.getGrossPayment()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.RefundSum), stubData.getRefundSum()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.ReversalSum), stubData.getReversalSum()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.RegisterNumberKKT), instructionData.getStubData().getRegisterNumberKKT()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.FiscalDocNumber), stubData.getFiscalDocNumber()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.FiscalMemoryNumber), instructionData.getStubData().getFiscalMemoryNumber()});
        printDistinctText(NormalTextSize, true, false, new String[]{getString(Message.FiscalSign), instructionData.getStubData().getFiscalSign()});
    }

    /**
     * Four blank lines feed paper, then printStart sends the queued report. Its PrinterException
     * propagates out of print().
     */
    private void printFinish() throws PrinterException {
        printEmptyString(4);
        commandsManager.printStart();
    }
}
