/*
 * Runs each print path of ServiceDispatcher against PrinterApi, which records every printed
 * document as a list of lines, and checks both the result handed to the callback and the printed
 * text. setUp resets that record and makes paused AsyncTasks run inline, and print() idles the
 * main looper so the callback has fired before it returns. The second test covers error results:
 * an over-large discount, nothing to reprint, paper out, and a receipt that failed to print being
 * reprinted exactly once as the last formed one.
 */
package ru.fenvavo.mpos.service.hardware.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vanstone.trans.api.PrinterApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import ru.fenvavo.aisinoprinterlib.dto.Goods;
import ru.fenvavo.aisinoprinterlib.dto.ReconciliationData;
import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;
import ru.fenvavo.aisinoprinterlib.dto.data.MerchantData;
import ru.fenvavo.aisinoprinterlib.dto.data.ProductsAndTransactionData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TaxRate;
import ru.fenvavo.aisinoprinterlib.enums.TaxSystem;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.enums.ErrorCode;
import ru.fenvavo.mpos.service.handling.result.PrinterReceiptResult;
import ru.fenvavo.mpos.service.handling.transactions.PrintReceiptTransactionHandler;
import ru.fenvavo.mpos.service.hardware.printer.dto.PrinterDocumentData;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;

@RunWith(RobolectricTestRunner.class)
public class ServicePrintingTest {

    private ServiceDispatcher dispatcher;
    private PrinterReceiptResult result;

    @Before
    public void setUp() {
        // Clears printed documents and printer status so counts and paper state do not carry over
        // between tests.
        PrinterApi.reset();
        // AsyncTask work runs on the calling thread, leaving only what is posted to the main
        // looper to be drained in print().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dispatcher = new ServiceDispatcher(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/mpos");
    }

    /** Runs one print; the result is kept, the document it printed returned (null for none). */
    private String print(Consumer<PrintReceiptTransactionHandler> call) {
        // Document count before the call, compared afterwards to tell whether this call printed
        // anything.
        int printed = PrinterApi.getPrintedDocuments().size();
        // Reset so a callback that never fires shows up as a null result instead of the previous
        // print's result.
        result = null;
        call.accept(r -> result = r);
        // Runs the tasks posted to the main thread, which deliver the result to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        List<List<String>> documents = PrinterApi.getPrintedDocuments();
        // Lines are joined with "\n" and one more "\n" is added so every line, the last included,
        // can be matched by a pattern ending in "\n"; lines ["A", "B"] give "A\nB\n".
        return documents.size() == printed ? null : String.join("\n", documents.get(documents.size() - 1)) + "\n";
    }

    private void assertPrinted(PrintingType printingType) {
        // The result's description is the failure message, so an unexpected error shows its
        // reason.
        assertEquals(result.getDescription(), ResultType.SUCCESSFUL, result.getResultType());
        assertEquals(printingType, result.getPrintingType());
    }

    @Test
    public void eachKindOfPrintGoesOnThePaperRoll() {
        // fiscalData(1000): price 5000 times quantity 2 is 10000, less the 1000 discount gives
        // 9000, printed as 90.00 on the discounted-total line.
        String fiscal = print(h -> dispatcher.printFiscalCheck(h, fiscalData(1000)));
        assertPrinted(PrintingType.FISCAL_TRANSACTION);
        assertEquals("1", result.getPrinterInformationCheck().getCheckNumber());
        assertTrue(fiscal, fiscal.matches("(?s).*Чек за смену № 1\n.*Milk\n.*ИТОГ СО СКИДКОЙ: +90\\.00\n.*"));
        // The original receipt carries no copy marker line.
        assertFalse(fiscal, fiscal.contains("КОПИЯ"));

        // A repeated check takes its number from the given PrinterInformationCheck, 7 here, and
        // adds the copy marker.
        String repeated = print(h -> dispatcher.printRepeatedCheck(h, fiscalData(1000),
                new PrinterInformationCheck("7", "7", "00", null, "7700000001")));
        assertPrinted(PrintingType.REPEAT_TRANSACTION);
        assertTrue(repeated, repeated.matches("(?s).*Чек за смену № 7\n.*Milk\n.*КОПИЯ\n.*"));

        // Reprints the last successful fiscal receipt, the one printed at the start of this test.
        String lastPrinted = print(h -> dispatcher.printLastFiscalCheck(h, FiscalReceiptType.LAST_SUCCESSFUL_FISCAL_RECEIPT));
        assertPrinted(PrintingType.REPEAT_LAST_FISCAL);
        String time = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d";
        assertTrue(lastPrinted, lastPrinted.contains("КОПИЯ\n"));
        // Timestamps (dd.MM.yyyy HH:mm) and the copy-marker line removed, the reprint equals the
        // original text, so only print time and marker differ.
        assertEquals(fiscal.replaceAll(time, ""), lastPrinted.replaceAll(time, "").replaceAll("(?m)^.*КОПИЯ\n", ""));

        // One RUB payment of 1000 with reference RRN1; the full report prints it as 10.00 beside
        // that reference.
        PrinterReconciliationData reconciliation = new PrinterReconciliationData(new ReconciliationData(Collections.singletonList(
                new ReconciliationOperationData().setExternalTerminalId("T1").setCurrencyCode(CurrencyCode.RUB)
                        .setOperationType(TransactionType.PAYMENT).setCardType("visa").setRefNumber("RRN1").setTotalAmount(1000)), false));
        assertTrue(print(h -> dispatcher.printReconciliationShortReport(h, reconciliation)).contains("КРАТКИЙ ОТЧЕТ"));
        assertPrinted(PrintingType.RECONCILIATION_SHORT_REPORT);
        assertTrue(print(h -> dispatcher.printReconciliationFullReport(h, reconciliation)).matches("(?s).*ПОЛНЫЙ ОТЧЕТ.*RRN1 +10.00\n.*"));
        assertPrinted(PrintingType.RECONCILIATION_FULL_REPORT);

        // A slip has no title; each String[] row becomes one line, and the rows are framed by
        // asterisk lines, every line carrying the [S22] size tag.
        String slip = print(h -> dispatcher.printSlipCheck(h, new PrinterDocumentData(null,
                Arrays.asList(new String[]{"PAYMENT 10.00"}, new String[]{"APPROVED"}))));
        // A slip result carries no printing type.
        assertPrinted(null);
        assertTrue(slip, slip.matches("(?s)\\[S22]\\*+\n\\[S22]PAYMENT 10\\.00\n\\[S22]APPROVED\n\\[S22]\\*+\n.*"));
        String template = print(h -> dispatcher.printTemplate(h, new PrinterDocumentData("Welcome",
                Collections.singletonList(new String[]{"See you soon"}))));
        assertPrinted(PrintingType.TEMPLATE_PRINT);
        // The title is printed with the [S28][B][C] tags before the body lines in [S22].
        assertTrue(template, template.contains("[S28][B][C]Welcome\n[S22]See you soon\n"));
        String correction = print(h -> dispatcher.printCorrectionCheck(h, new PrinterDocumentData("CORRECTION",
                Collections.singletonList(new String[]{"Amount", "15.00"}))));
        assertPrinted(PrintingType.CORRECTION_CHECK);
        // A two-element row prints label and value on one line, separated by spaces.
        assertTrue(correction, correction.matches("(?s).*CORRECTION\n\\[S22]Amount +15\\.00\n.*"));
    }

    @Test
    public void invalidAmountAndPaperOutGiveErrorResultsAndOnlyAFailedReceiptIsRepeated() {
        // A discount of 10001 exceeds the 10000 line amount, so nothing is printed and the result
        // is an "Invalid amount" error.
        assertNull(print(h -> dispatcher.printFiscalCheck(h, fiscalData(10001))));
        assertEquals(ResultType.WITH_ERROR, result.getResultType());
        assertEquals("Invalid amount", result.getPrinterErrorData().getMessage());

        // Nothing has printed successfully in this test yet, so there is no last successful
        // receipt to repeat.
        assertNull(print(h -> dispatcher.printLastFiscalCheck(h, FiscalReceiptType.LAST_SUCCESSFUL_FISCAL_RECEIPT)));
        assertEquals(ErrorCode.FISCAL_DOCUMENT_DOES_NOT_EXIST, result.getPrinterErrorData().getErrorCode());

        // With paper out the fiscal print fails with OUT_OF_PAPER, yet the receipt counts as
        // formed, which the reprint below relies on.
        PrinterApi.setStatus(PrinterApi.PRN_NO_PAPER);
        assertNull(print(h -> dispatcher.printFiscalCheck(h, fiscalData(0))));
        assertEquals(ResultType.WITH_ERROR, result.getResultType());
        assertEquals(ErrorCode.OUT_OF_PAPER, result.getPrinterErrorData().getErrorCode());
        assertEquals(PrintingType.FISCAL_TRANSACTION, result.getPrintingType());

        PrinterApi.setStatus(PrinterApi.PRN_OK);
        // Paper back: the formed but unprinted receipt, number 1, comes out once; the next request
        // finds nothing left to repeat.
        String repeated = print(h -> dispatcher.printLastFiscalCheck(h, FiscalReceiptType.LAST_FORMED_FISCAL_RECEIPT));
        assertPrinted(PrintingType.REPEAT_LAST_FORMED_BUT_NOT_PRINTED_FISCAL);
        assertTrue(repeated, repeated.matches("(?s).*Чек за смену № 1\n.*Milk\n.*"));
        assertNull(print(h -> dispatcher.printLastFiscalCheck(h, FiscalReceiptType.LAST_FORMED_FISCAL_RECEIPT)));
        assertEquals(ErrorCode.FISCAL_DOCUMENT_DOES_NOT_EXIST, result.getPrinterErrorData().getErrorCode());
    }

    /**
     * One goods line of price 5000 and quantity 2 with the given discount, so a discount above
     * 10000 makes the amount invalid.
     */
    private static PrinterFiscalData fiscalData(long discount) {
        return new PrinterFiscalData(TransactionType.PAYMENT, new ProductsAndTransactionData(
                Collections.singletonList(new Goods("Milk", 5000, 2, discount, TaxRate.NDS_20)), CurrencyCode.RUB, TaxSystem.OSN),
                new StubData().setMerchantData(new MerchantData("Shop 1", "Main st. 1", "7700000001", "M1", "Ivanova", "7"))
                        .setTerminalNumber("T1").setNumberOperation("42").setFactoryNumberKKT("0001").setFiscalMemoryNumber("9999"),
                "+70000000000");
    }
}
