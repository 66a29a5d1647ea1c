/*
 * Runs AisinoPrinterManager print jobs against PrinterApi and checks both the callback results and
 * the text on paper. setUp resets the printer, makes AsyncTask work run on the calling thread and
 * records every callback in order. A failure adds one ErrorPrinterData; a success adds the
 * TypePrint followed by the InformationCheckData. Each test starts a job and calls idle to drain
 * the main looper so the callback arrives. It then reads results by index and checks the paper,
 * joined into one newline-separated string, with regexes. The helpers at the end build fixed
 * reconciliation, stub and fiscal data.
 */
package ru.fenvavo.aisinoprinterlib.registration;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.fenvavo.aisinoprinterlib.AisinoExternalCallbackReceiver;
import ru.fenvavo.aisinoprinterlib.dto.ErrorPrinterData;
import ru.fenvavo.aisinoprinterlib.dto.Goods;
import ru.fenvavo.aisinoprinterlib.dto.InformationCheckData;
import ru.fenvavo.aisinoprinterlib.dto.ReconciliationData;
import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;
import ru.fenvavo.aisinoprinterlib.dto.data.MerchantData;
import ru.fenvavo.aisinoprinterlib.dto.data.ProductsAndTransactionData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReportsData;
import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.ErrorCode;
import ru.fenvavo.aisinoprinterlib.enums.TaxRate;
import ru.fenvavo.aisinoprinterlib.enums.TaxSystem;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.helper.SlipCounterHelper;

@RunWith(RobolectricTestRunner.class)
public class AisinoPrinterManagerTest {

    /**
     * Filled by the callback receiver. A successful job adds two items and a failed one adds one,
     * which is why later jobs in a test are read at indexes 2, 3, 4 and on.
     */
    private final List<Object> results = new ArrayList<>();
    private AisinoPrinterManager manager;

    @Before
    public void setUp() {
        PrinterApi.reset();
        // Runs background work inline; otherwise the job body would run on an executor the test
        // never waits for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        manager = new AisinoPrinterManager(RuntimeEnvironment.getApplication(), new AisinoExternalCallbackReceiver() {
            @Override
            public void onErrorPrinting(ErrorPrinterData errorPrinterData) {
                results.add(errorPrinterData);
            }

            @Override
            public void onCompletePrinting(TypePrint typePrint, InformationCheckData informationCheckData) {
                results.add(typePrint);
                results.add(informationCheckData);
            }
        }, null);
    }

    @Test
    public void xReportPrintsMerchantTerminalShiftAndCounters() {
        // A single payment of 1000 for terminal T1. The printed sums 1500.00 and 200.00 come from
        // stubData's payment and refund sums, not from this operation.
        manager.printXReport(new PrinterReportsData(reconciliation(false, operation("T1", "VISA", TransactionType.PAYMENT, 1000)), stubData()));
        idle();

        assertEquals(TypePrint.X_REPORT, results.get(0));
        String paper = paper();
        assertTrue(paper, paper.contains("Shop 1"));
        assertTrue(paper, paper.contains("X-ОТЧЕТ : 7"));
        // (?s) lets .* span lines, and " +" allows the padding between label and value.
        assertTrue(paper, paper.matches("(?s).*Терминал: +T1\n.*"));
        assertTrue(paper, paper.matches("(?s).*Сумма оплат: +1500.00\n.*Сумма возвратов: +200.00\n.*"));
    }

    @Test
    public void fullReconciliationPrintsEveryOperationUnderItsTerminal() {
        // Operations are given in mixed terminal order, yet each is expected under its own
        // terminal heading. The one with a null terminal goes under "Без номера". Amounts are
        // minor units, so 1000 prints as 10.00 and 250 as 2.50.
        manager.printReconciliationFull(new PrinterReconciliationData(reconciliation(false,
                operation("T1", "VISA", TransactionType.PAYMENT, 1000).setRefNumber("RRN1"),
                operation("T2", "MIR", TransactionType.REFUND, 250).setRefNumber("RRN2"),
                operation("T1", "VISA", TransactionType.CANCEL, 1000).setRefNumber("RRN3"),
                operation(null, "MIR", TransactionType.PAYMENT, 700).setRefNumber("RRN4"))));
        idle();

        assertEquals(TypePrint.RECONCILIATION_FULL, results.get(0));
        String paper = paper();
        assertTrue(paper, paper.matches("(?s).*ПОЛНЫЙ ОТЧЕТ.*Терминал: +T1\n.*Оплата.*RRN1 +10.00\n.*Отмена.*RRN3 +10.00\n.*"));
        assertTrue(paper, paper.matches("(?s).*Терминал: +T2\n.*Возврат.*RRN2 +2.50\n.*"));
        assertTrue(paper, paper.matches("(?s).*Терминал: +Без номера\n.*RRN4 +7.00\n.*"));
    }

    @Test
    public void shortReconciliationPrintsTotalsPerCardTypeAndClosesTheDay() {
        // Two receipt numbers are used before the reconciliation. Closing the day is expected to
        // reset the counter, so the next number is 1 again.
        SlipCounterHelper counter = new SlipCounterHelper(RuntimeEnvironment.getApplication());
        counter.nextReceiptNumber();
        counter.nextReceiptNumber();

        // Closes the day. Card types given in lower case print upper-case. The two visa payments
        // give 2 and 15.00, the mir refund gives 1 and 3.00, and the grand total counts 3
        // operations netting 15.00 - 3.00 = 12.00.
        manager.printReconciliationShort(new PrinterReconciliationData(reconciliation(true,
                operation("T1", "visa", TransactionType.PAYMENT, 1000),
                operation("T1", "visa", TransactionType.PAYMENT, 500),
                operation("T1", "mir", TransactionType.REFUND, 300))));
        idle();

        assertEquals(TypePrint.RECONCILIATION_SHORT, results.get(0));
        String paper = paper();
        assertTrue(paper, paper.matches("(?s).*Тип карты: VISA\n.*Оплата +2 +15.00\n.*Итого +2 +15.00\n.*"
                + "Тип карты: MIR\n.*Возврат +1 +3.00\n.*ИТОГО ПО ВСЕМ КАРТАМ\n.*Оплата +2 +15.00\n.*Возврат +1 +3.00\n.*Итого +3 +12.00\n"
                + ".*СВЕРКА ИТОГОВ\n.*ИТОГИ СОВПАЛИ\n.*"));
        assertEquals(1, counter.nextReceiptNumber());
    }

    @Test
    public void fiscalReceiptRepeatsOnlyAfterAFailedPrint() {
        // One item: Milk at 5000 with quantity 2 prints "2.0 X 50.00 = 100.00". The fourth Goods
        // value, 1000, takes the total from 100.00 to 90.00. In the QR code, fn=0001 comes from
        // the factory number, i=42 from the operation number and fp=3333 from the fiscal sign in
        // stubData.
        manager.printFiscalReceipt(fiscalData());
        idle();
        assertEquals(TypePrint.FISCAL_RECEIPT, results.get(0));
        // The first receipt of the shift is check number 1, matching "Чек за смену № 1" on paper.
        assertEquals("1", ((InformationCheckData) results.get(1)).getCheckNumber());
        String paper = paper();
        assertTrue(paper, paper.matches("(?s).*Чек за смену № 1\n.*1\\. Товар\n.*\\[B]НДС: NDS_20\nMilk\n.*\\[R]2\\.0 X 50\\.00  =  100\\.00  руб\\.\n"
                + ".*ФН: +9999\n.*ИТОГ: +100\\.00\n.*ИТОГ СО СКИДКОЙ: +90\\.00\n.*\\[QR]t=.*&s=100\\.00&fn=0001&i=42&fp=3333&.*"));

        // After a successful print there is nothing to repeat, so this fails with
        // FISCAL_DOCUMENT_DOES_NOT_EXIST.
        manager.printRepeatLastFailedFiscal();
        idle();
        assertEquals(ErrorCode.FISCAL_DOCUMENT_DOES_NOT_EXIST, ((ErrorPrinterData) results.get(2)).getErrorCode());

        // With no paper the receipt fails with OUT_OF_PAPER; the repeat below shows it was kept.
        PrinterApi.setStatus(PrinterApi.PRN_NO_PAPER);
        manager.printFiscalReceipt(fiscalData());
        idle();
        assertEquals(ErrorCode.OUT_OF_PAPER, ((ErrorPrinterData) results.get(3)).getErrorCode());

        PrinterApi.setStatus(PrinterApi.PRN_OK);
        // Resetting after the status is restored clears the paper, so only the repeated receipt is
        // checked. The repeat reports REPEAT_LAST_FISCAL and prints as check number 2.
        PrinterApi.reset();
        manager.printRepeatLastFailedFiscal();
        idle();
        assertEquals(TypePrint.REPEAT_LAST_FISCAL, results.get(4));
        assertEquals("2", ((InformationCheckData) results.get(5)).getCheckNumber());
        assertTrue(paper(), paper().contains("Чек за смену № 2\n"));

        // A second repeat fails again, so each failed receipt can be repeated once.
        manager.printRepeatLastFailedFiscal();
        idle();
        assertEquals(ErrorCode.FISCAL_DOCUMENT_DOES_NOT_EXIST, ((ErrorPrinterData) results.get(6)).getErrorCode());
    }

    @Test
    public void fiscalReceiptStartsPlainSumsQuantitiesAndFailsInTheJobWithoutProducts() {
        // Bold is left on before the job. The paper must still start with a plain [S22] line, so
        // the job is expected to set the style itself.
        PrinterApi.SetBold_Api(true);
        manager.printFiscalReceipt(new PrinterFiscalData(TransactionType.PAYMENT, new ProductsAndTransactionData(Arrays.asList(
                new Goods("Milk", 5000, 1.2f, 0, TaxRate.NDS_20), new Goods("Tea", 1000, 0.35f, 0, TaxRate.NDS_20),
                new Goods("Salt", 100, 2, 0, TaxRate.NDS_20)), CurrencyCode.RUB, TaxSystem.OSN), stubData(), "+70000000000"));
        idle();
        String paper = paper();
        assertTrue(paper, paper.startsWith("[S22]*"));
        // Quantities 1.2, 0.35 and 2 add up to 3.55, which the paper shows with two decimals.
        assertTrue(paper, paper.matches("(?s).*: +3\\.55\n.*"));

        // Null products make the job fail during its work. The UNKNOWN error is the third result,
        // after the success pair of the first receipt.
        manager.printFiscalReceipt(new PrinterFiscalData(TransactionType.PAYMENT, null, stubData(), "+70000000000"));
        idle();
        assertEquals(ErrorCode.UNKNOWN, ((ErrorPrinterData) results.get(2)).getErrorCode());
    }

    @Test
    public void paperOutEndsTheJobWithItsErrorCode() {
        // Status is set before the job, so it fails before anything is printed. Only the error is
        // delivered, tagged with X_REPORT, and the paper stays empty.
        PrinterApi.setStatus(PrinterApi.PRN_NO_PAPER);
        manager.printXReport(new PrinterReportsData(reconciliation(false, operation("T1", "VISA", TransactionType.PAYMENT, 1000)), stubData()));
        idle();

        ErrorPrinterData error = (ErrorPrinterData) results.get(0);
        assertEquals(ErrorCode.OUT_OF_PAPER, error.getErrorCode());
        assertEquals(TypePrint.X_REPORT, error.getTypePrint());
        assertEquals(1, results.size());
        assertTrue(PrinterApi.getPaper().isEmpty());
    }

    @Test
    public void anUnexpectedFailureEndsTheJobAsUnknown() {
        // A reconciliation with no operations is expected to make the X-report fail, reported as
        // UNKNOWN.
        manager.printXReport(new PrinterReportsData(reconciliation(false), stubData()));
        idle();

        assertEquals(ErrorCode.UNKNOWN, ((ErrorPrinterData) results.get(0)).getErrorCode());
    }

    private void idle() {
        // Runs the work posted to the paused main looper; without it results stays empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String paper() {
        StringBuilder paper = new StringBuilder();
        // Appends '\n' after every line, so regexes can match each line's end, the last one
        // included.
        for (String line : PrinterApi.getPaper()) paper.append(line).append('\n');
        return paper.toString();
    }

    private static ReconciliationData reconciliation(boolean closeDay, ReconciliationOperationData... operations) {
        return new ReconciliationData(Arrays.asList(operations), closeDay);
    }

    /**
     * Merchant, currency RUB, date and card data are the same for every operation. Only the
     * terminal, card type, operation type and amount in minor units vary.
     */
    private static ReconciliationOperationData operation(String terminal, String cardType, TransactionType type, long amount) {
        return new ReconciliationOperationData().setExternalTerminalId(terminal).setExternalMerchantName("Shop 1")
                .setExternalMerchantAdress("Main st. 1").setExternalMerchantId("M1").setCurrencyCode(CurrencyCode.RUB)
                .setOperationType(type).setCheckId("1").setDate("17.12.26").setTime("10:00").setAuthorizationCode("A1")
                .setCardNumber("4111****1111").setCardType(cardType).setTotalAmount(amount);
    }

    /**
     * Fixed merchant, terminal, shift and fiscal identifiers shared by every job; the paper
     * assertions look for these exact values.
     */
    private static StubData stubData() {
        return new StubData().setMerchantData(new MerchantData("Shop 1", "Main st. 1", "7700000001", "M1", "Ivanova", "7"))
                .setTerminalNumber("T1").setShiftNumber("7").setNumberOperation("42").setFactoryNumberKKT("0001")
                .setRegisterNumberKKT("0002").setFiscalMemoryNumber("9999").setFiscalDocNumber("15").setFiscalSign("3333")
                .setPaymentSum("1500.00").setRefundSum("200.00").setReversalSum("0.00");
    }

    /**
     * A PAYMENT of one product, built fresh on each call so the failed and repeated prints use
     * equal data.
     */
    private static PrinterFiscalData fiscalData() {
        return new PrinterFiscalData(TransactionType.PAYMENT, new ProductsAndTransactionData(
                Arrays.asList(new Goods("Milk", 5000, 2, 1000, TaxRate.NDS_20)), CurrencyCode.RUB, TaxSystem.OSN),
                stubData(), "+70000000000");
    }
}
