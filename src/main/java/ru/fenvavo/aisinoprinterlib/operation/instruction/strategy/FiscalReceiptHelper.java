/*
 * Lays out one fiscal receipt through a print Instruction and its commands manager. The
 * constructor resolves the currency and its exponent for amount formatting, and copies text sizes
 * and alignments from the instruction. printFiscalReceipt goes through preparePrint first, since
 * that fetches the commands manager every later step writes to. It then adds the caption, goods,
 * totals, an optional QR code, the footer, an optional copy mark and blank lines, and only
 * startPrinting sends them. saveFiscalReceipt and informationCheckData work from the same receipt
 * data without printing.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import java.util.Date;
import java.util.List;

import ru.fenvavo.aisinoprinterlib.dictionary.Dictionary;
import ru.fenvavo.aisinoprinterlib.dictionary.Message;
import ru.fenvavo.aisinoprinterlib.dto.Goods;
import ru.fenvavo.aisinoprinterlib.dto.InformationCheckData;
import ru.fenvavo.aisinoprinterlib.dto.data.MerchantData;
import ru.fenvavo.aisinoprinterlib.dto.data.ProductsAndTransactionData;
import ru.fenvavo.aisinoprinterlib.dto.operations.LastFiscalReceiptData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.helper.FormatTaxSystemHelper;
import ru.fenvavo.aisinoprinterlib.operation.commands.CommandsManager;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;
import ru.fenvavo.aisinoprinterlib.utils.AmountUtils;
import ru.fenvavo.aisinoprinterlib.utils.ElvisChain;
import ru.fenvavo.aisinoprinterlib.utils.PrinterUtils;

import timber.log.Timber;

public class FiscalReceiptHelper {

    /**
     * Passed as the moduleSize argument of printAddQRCode.
     */
    private final int qrCodeHeight = 250;
        private final PrinterFiscalData receiptData;
        private final int SmallTextSize;
        private final int NormalTextSize;
        private final int LargeTextSize;
        private final int AlignLeft;
        private final int AlignCenter;
        private final int AlignRight;
        private final Instruction printInstruction;
    private final CurrencyCode currencyCode;
    /**
     * Passed with every amount to AmountUtils when formatting prices and totals.
     */
    private final int exponent;
        private final AisinoPrinterManager aisinoPrinterManager;
    /**
     * Null until preparePrint runs; it is taken from the instruction anew on each
     * printFiscalReceipt.
     */
    private CommandsManager commandsManager;

    FiscalReceiptHelper(PrinterFiscalData receiptData, Instruction printInstruction, AisinoPrinterManager aisinoPrinterManager) {
        Timber.d("FiscalReceiptHelper");
        this.printInstruction = printInstruction;
        this.aisinoPrinterManager = aisinoPrinterManager;
        this.receiptData = receiptData;
        // A null receiptData yields CurrencyCode.DEFAULT directly; otherwise the chain reads the
        // products data's currency code, with DEFAULT as its fallback.
        currencyCode = receiptData == null ?
                CurrencyCode.DEFAULT : ElvisChain.startElvisChain(receiptData)
                .next(PrinterFiscalData::getProductsAndTransactionData)
                .nextWithDefault(ProductsAndTransactionData::getCurrencyCode, CurrencyCode.DEFAULT)
                .get();
        // Uses the default currency's exponent when the resolved currency supplies none.
        exponent = ElvisChain.startElvisChain(currencyCode)
                .nextWithDefault(CurrencyCode::getExponent, CurrencyCode.DEFAULT.getExponent())
                .get();
        // Copied once here, so later changes to the instruction's fields do not reach this helper.
        SmallTextSize = printInstruction.SmallTextSize;
        NormalTextSize = printInstruction.NormalTextSize;
        LargeTextSize = printInstruction.LargeTextSize;
        AlignLeft = printInstruction.AlignLeft;
        AlignCenter = printInstruction.AlignCenter;
        AlignRight = printInstruction.AlignRight;
    }

    /**
     * checkNumber appears in the caption, qr adds the QR code between the totals and the footer,
     * and copy adds the copy mark after the footer. Steps add commands in this order, and printing
     * is started only by startPrinting at the end, which may throw PrinterException.
     */
    void printFiscalReceipt(int checkNumber, boolean copy, boolean qr) throws PrinterException {

        Timber.d("start preparing fiscal receipt");
        preparePrint();

        Timber.d("start printing caption");
        printCaption(checkNumber);

        Timber.d("start printing goods");
        printGoods();

        Timber.d("start printing check body");
        printCheckBody();

        if (qr) {
            Timber.d("start printing QR");
            printQrCode();
        }

        Timber.d("start printing footer");
        printFooter();

        if (copy) {
            printReceiptCopyIndicator();
        }

        printFinishEmptyString();

        startPrinting();

        Timber.d("printing fiscal receipt finished");
    }

    /**
     * Only stores the data, print-success flag and check number through aisinoPrinterManager. Nothing is
     * printed.
     */
    void saveFiscalReceipt(boolean printSuccessful, int checkNumber) {
        LastFiscalReceiptData lastFiscalReceiptData = new LastFiscalReceiptData(receiptData, printSuccessful, checkNumber);
        aisinoPrinterManager.saveLastFiscalReceiptData(lastFiscalReceiptData);
    }

    /**
     * What a printed receipt reports: its number as check and document number, the time of
     * printing and the merchant's INN.
     */
    InformationCheckData informationCheckData(int checkNumber) {
        // Check and document number share one value, pd is fixed at 00, and the date is taken when
        // this is called. receiptData, its stub data and its merchant data must be non-null.
        return new InformationCheckData.Builder()
                .setCheckNumber(Integer.toString(checkNumber))
                .setDocNumber(Integer.toString(checkNumber))
                .setPd("00")
                .setDateAndTime(new Date())
                .setInn(receiptData.getStubData().getMerchantData().getMerchantInn())
                .build();
    }

    private void preparePrint(){
        printInstruction.preparePrint();
        // The manager is read after preparePrint, so the one the instruction prepares is used by
        // every later step.
        commandsManager = printInstruction.commandsManager;
    }

    private void printCaption(int checkNumber) {

        // receiptData, its stub data and its merchant data must be non-null; they are read here
        // without checks.
        MerchantData merchantData = receiptData.getStubData().getMerchantData();

        commandsManager.setBoldText(false);
        // Clears the manager's buffer before any content of this receipt is added; the font set
        // next applies from here on.
        commandsManager.printClearBuffer();
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
        commandsManager.setGrayText(15);

        printImageBase();

        printRepeatedString("*");

        printText(SmallTextSize, AlignCenter, merchantData.getMerchantName(), true);

        printText(SmallTextSize, AlignCenter, merchantData.getMerchantAddress(), true);

        // The check number is appended straight after the localized label.
        printText(SmallTextSize, AlignCenter, Dictionary.getString(Message.SettlementAndCheckNumberForShift) + checkNumber, true);

        // Each of these passes a localized label and its value to the instruction's
        // printDistinctText, with increaseTextWeight set and nextNewLine cleared.
        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.MerchantInn), merchantData.getMerchantInn());

        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.MerchantPhone), receiptData.getPhone());

        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.MerchantId), merchantData.getMerchantId());

        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.NumberTerminal_), receiptData.getStubData().getTerminalNumber());

        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.NameCashier), merchantData.getCashierName());

        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.NumberShift), merchantData.getShiftNumber());

        printRepeatedString("*");
    }

    private void printGoods() {
        commandsManager.setBoldText(true);
        // Bold is turned on for the transaction-type heading and stays on for all goods lines
        // until printCheckBody turns it off.
        commandsManager.printAddText(LargeTextSize, AlignCenter, getOperationTypeMessage(receiptData.getTransactionType()));
        // Goods are numbered from 1 in list order.
        int number = 1;
        for (Goods goods : receiptData.getProductsAndTransactionData().getGoodsList()) {

            long price = goods.getPrice();
            float quantity = goods.getQuantity();
            long sum = goods.getFullPrice();
            long sumWithDiscount = goods.getFullPriceWithDiscount();

            // Наименование услуги
            printText(NormalTextSize, AlignLeft, number + ". " + Dictionary.getString(Message.Goods), true);
            // A goods item without a tax rate passes null as the label; the name is prefixed with
            // a newline so it starts on a fresh line.
            printDistinctText(
                    NormalTextSize,
                    true,
                    true,
                    goods.getTaxRate() == null ? null : Dictionary.getString(Message.TaxRate) + goods.getTaxRate().name(),
                    "\n" + goods.getName());

            // The unit line is printed only when quantity, price and full price are all positive.
            // For quantity 2, price 1500 and sum 3000 it reads 2.0 X, then both amounts formatted
            // with the exponent, then the currency sign. Quantity is a float, hence 2.0.
            if (quantity > 0 && price > 0 && sum > 0) {
                // Сумма без скидки
                commandsManager.printAddText(
                        NormalTextSize,
                        AlignRight,
                        quantity + " X " +
                                AmountUtils.formatCopsAmountToComplexString(price, exponent) +
                                "  =  " +
                                AmountUtils.formatCopsAmountToComplexString(sum, exponent) +
                                "  " +
                                Dictionary.getString(currencyCode.getSignMessage())
                );
            }

            number++;

            // Independent of the line above: the discounted total is printed whenever it is
            // positive, even if the unit line was skipped.
            if (sumWithDiscount > 0) {
                // Сумма со скидкой
                commandsManager.printAddText(
                        NormalTextSize,
                        AlignRight,
                        Dictionary.getString(Message.SumWithDiscount) +
                                AmountUtils.formatCopsAmountToComplexString(sumWithDiscount, exponent) +
                                "  " +
                                Dictionary.getString(currencyCode.getSignMessage())
                );
            }
        }
    }

    private void printCheckBody() {

        StubData stubData = receiptData.getStubData();

        // goodsList feeds the quantity and total lines; each PrinterUtils total is computed anew
        // on every call.
        List<Goods> goodsList = receiptData.getProductsAndTransactionData().getGoodsList();

        String fiscalDocNumber = receiptData.getStubData().getFiscalDocNumber();

        commandsManager.setBoldText(false);
        // Switches off the bold left on by printGoods.
        printRepeatedString("-");

        // Заводской номер ККТ
        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.FactorNumberKKT), stubData.getFactoryNumberKKT());

        // Регистрационный номер ККТ
        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.RegisterNumberKKT), stubData.getRegisterNumberKKT());

        // Форма налогообложения
        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.FormOfTaxation), FormatTaxSystemHelper.getTaxationFormText(receiptData.getProductsAndTransactionData().getTaxSystem()));

        // Веб сайт ФНС
        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.WebSiteFTS), "www.nalog.ru");

        // Дата и время
        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.DateAndTime), PrinterUtils.getCurrentDateAndTimeString());

        // Фискальный документ
        if (fiscalDocNumber != null && !fiscalDocNumber.isEmpty()) {
            // The fiscal document number, fiscal memory number and fiscal sign are each printed
            // only when non-null and non-empty.
            printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.FiscalDocNumber), fiscalDocNumber);
        }

        // Номер фискальной памяти
        if (stubData.getFiscalMemoryNumber() != null && !stubData.getFiscalMemoryNumber().isEmpty()) {
            printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.FiscalMemoryNumber), stubData.getFiscalMemoryNumber());
        }

        // Фискальный признак
        if (stubData.getFiscalSign() != null && !stubData.getFiscalSign().isEmpty()) {
            printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.FiscalSign), stubData.getFiscalSign());
        }

        // Total quantity and full total are printed only when positive, while the discounted total
        // below is always printed, even as zero.
        if (PrinterUtils.getFullQuantity(goodsList) > 0) {
            // Полное количество
            printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.FullQuantity), PrinterUtils.getFullQuantity(goodsList) + "");
        }

        if (PrinterUtils.getFullPrice(goodsList) > 0) {
            // Итог всего, сумма на всех услугах, без учета скидки
            printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.Result),
                    AmountUtils.formatCopsAmountToComplexString(PrinterUtils.getFullPrice(goodsList), exponent) + "");
        }

        // Итоговая сумма со скидкой
        printDistinctText(NormalTextSize, true, false, Dictionary.getString(Message.ResultWithDiscount),
                AmountUtils.formatCopsAmountToComplexString(PrinterUtils.getFullPriceWithDiscount(receiptData.getProductsAndTransactionData().getGoodsList()), exponent) + "");

        printRepeatedString("*");
    }

    private void printFooter() {
        // Printed after the optional QR code and before the optional copy mark.
        commandsManager.printAddText(NormalTextSize, AlignCenter, Dictionary.getString(Message.Thanks));
    }

    private void printReceiptCopyIndicator() {
        commandsManager.printAddText(LargeTextSize, AlignCenter, Dictionary.getString(Message.CopyCheck));
    }

    private void printQrCode() {
        commandsManager.printAddQRCode(AlignCenter, qrCodeHeight, createQRCodeMessage());
    }

    private void printFinishEmptyString() {
        // Four blank lines close the receipt after the last content.
        printEmptyString(4);
    }

    private void startPrinting() throws PrinterException {
        // The only place that starts the printer for this receipt; failures reach the caller as
        // PrinterException.
        commandsManager.printStart();
    }

    private String createQRCodeMessage() {
        // The QR time is read separately from the body's date line, so the two can differ if the
        // clock ticks over between calls.
        String time = "t=" + PrinterUtils.getCurrentDateAndTimeString();
        String sum = "s=" + AmountUtils.formatCopsAmountToComplexString(PrinterUtils.getFullPrice(receiptData.getProductsAndTransactionData().getGoodsList()), exponent);
        String factoryNumberKKT = "fn=" + receiptData.getStubData().getFactoryNumberKKT();
        String operationNumber = "i=" + receiptData.getStubData().getNumberOperation();
        // The payload is key=value pairs joined by &: t is the time, s the full total without
        // discount, fn the factory number, i the operation number and fp the fiscal sign, followed
        // by a fixed n=2. A null field is written as the text null by string concatenation.
        return time + "&" + sum + "&" + factoryNumberKKT + "&" + operationNumber + "&" + "fp=" + receiptData.getStubData().getFiscalSign() + "&n=2";
    }

    private void printDistinctText(int size, boolean increaseTextWeight, boolean nextNewLine, String... text) {
        // This and the following private helpers only forward to the instruction, so the layout
        // details live there.
        printInstruction.printDistinctText(size, increaseTextWeight, nextNewLine, text);
    }

    private void printRepeatedString(String repeated) {
        printInstruction.printRepeatedString(repeated);
    }

    private void printText(int textSize, int align, String text, boolean next) {
        printInstruction.printText(textSize, align, text, next);
    }

    private void printImageBase() {
        printInstruction.printImageBase();
    }

    private String getOperationTypeMessage(TransactionType type) {
        return printInstruction.getOperationTypeMessage(type);
    }

    private void printEmptyString(int quantity) {
        printInstruction.printEmptyString(quantity);
    }

}
