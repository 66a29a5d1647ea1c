/*
 * Prints a summary reconciliation slip with per-terminal counts and sums for each card type plus a
 * total, rather than listing operations one by one. The constructor takes the currency exponent
 * and merchant details from the first operations that supply them, in the same way as the full
 * slip. print() queues the caption, the per-terminal statistics and an optional close-day block,
 * then calls printStart. When the reconciliation is flagged as close-day, the result lines are
 * printed and the receipt counter is reset after printing. The statistics themselves come from
 * ReconciliationStatisticHelper, as a map keyed by card type with a separate "Total" entry.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;

import java.util.List;
import java.util.Map;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import ru.fenvavo.aisinoprinterlib.dictionary.Message;
import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.helper.SlipCounterHelper;
import ru.fenvavo.aisinoprinterlib.reconciliation.ReconciliationStatistic;
import ru.fenvavo.aisinoprinterlib.reconciliation.ReconciliationStatisticField;
import ru.fenvavo.aisinoprinterlib.reconciliation.ReconciliationStatisticHelper;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;
import ru.fenvavo.aisinoprinterlib.utils.AmountUtils;
import ru.fenvavo.aisinoprinterlib.utils.ElvisChain;
import ru.fenvavo.aisinoprinterlib.utils.PrinterUtils;
import ru.fenvavo.aisinoprinterlib.utils.RefactorUtils;

import timber.log.Timber;

/**
 * Instruction strategy for the RECONCILIATION_SHORT print type.
 */
public class ReconciliationShortInstruction extends Instruction<PrinterReconciliationData> {
    /**
     * Used only after a close-day slip has been printed, to reset the receipt number.
     */
    private final SlipCounterHelper slipCounterHelper;
    /**
     * Created per instruction in the constructor rather than passed in by the caller.
     */
    private final ReconciliationStatisticHelper reconciliationStatisticHelper;

    private final String merchantName;
    private final String merchantAddress;
    private final String merchantId;
    private final int exponent;

    private final int defaultExponent = 2;

    public ReconciliationShortInstruction(Context context,
                                          AisinoPrinterManager managers,
                                          PrinterReconciliationData reconciliationData,
                                          SlipCounterHelper slipCounterHelper,
                                          PrintInstructionResultDataHolder holder) {
        super(context, managers, reconciliationData, holder);
        this.slipCounterHelper = slipCounterHelper;
        this.reconciliationStatisticHelper = new ReconciliationStatisticHelper();
        List<ReconciliationOperationData> reconciliationOperationDataList = reconciliationData.getReconciliationData().getReconciliationOperationDataList();
        // The exponent lookup follows operation, then currency code, then exponent, with 2 as the
        // fallback. The value found formats every sum on the slip.
        exponent = RefactorUtils.getFirstNotNullValueFromCollectionOrDefault(reconciliationOperationDataList,
                data -> ElvisChain.startElvisChain(data)
                        .next(ReconciliationOperationData::getCurrencyCode)
                        .next(CurrencyCode::getExponent)
                        .get(),
                defaultExponent);
        // Merchant name and address fall back to null and are printed unchanged. Only merchantId
        // is replaced by an empty string at print time.
        merchantName = RefactorUtils.getFirstNotNullValueFromCollectionOrDefault(
                reconciliationOperationDataList,
                ReconciliationOperationData::getExternalMerchantName,
                null
        );
        merchantAddress = RefactorUtils.getFirstNotNullValueFromCollectionOrDefault(
                reconciliationOperationDataList,
                ReconciliationOperationData::getExternalMerchantAdress,
                null
        );
        merchantId = RefactorUtils.getFirstNotNullValueFromCollectionOrDefault(
                reconciliationOperationDataList,
                ReconciliationOperationData::getExternalMerchantId,
                null
        );
    }

    @Override
    public void print() throws PrinterException {
        // Base-class preparation comes before any caption command.
        super.preparePrint();
        Timber.d("start printing caption");
        printCaption();
        Timber.d("start printing check body");
        printCheckBody();
        Timber.d("start printing finish");
        printFinish();
        Timber.d("printing finished");
        // The reset follows printFinish. If printing throws PrinterException, the receipt number
        // is left untouched.
        if (instructionData.getReconciliationData().isCloseDay()) {
            slipCounterHelper.resetReceiptNumber();
        }
    }

    @Override
    public TypePrint getTypePrint() {
        return TypePrint.RECONCILIATION_SHORT;
    }

    /**
     * Same caption layout as the full slip, but with the short-report title and an extra blank
     * line after the separator.
     */
    private void printCaption() {
        commandsManager.setBoldText(false);
        commandsManager.printClearBuffer();
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
        commandsManager.setGrayText(15);
        printRepeatedString("=");
        printImageBase();
        printEmptyString(1);
        commandsManager.printAddText(SmallTextSize,
                AlignCenter,
                merchantName);
        commandsManager.printAddText(SmallTextSize,
                AlignCenter,
                merchantAddress);
        printDistinctText(20,
                true,
                false,
                new String[]{getString(Message.MerchantId),
                        merchantId == null ? "" : merchantId});
        commandsManager.setBoldText(true);
        commandsManager.printAddText(NormalTextSize,
                AlignCenter,
                getString(Message.ReconciliationShortHeader));
        commandsManager.setBoldText(false);
        printDistinctText(20,
                true,
                false,
                new String[]{getString(Message.DateAndTime),
                        PrinterUtils.getCurrentDateAndTimeString()});
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
        printRepeatedString("-");
        printEmptyString(1);
    }

    /**
     * A statistic of type Full gets the total header, and any other type gets the card-type label
     * plus the upper-cased card type. For those other types, cardType must not be null.
     */
    private void printStatistic(String cardType, ReconciliationStatistic statistic) {
        commandsManager.setBoldText(true);
        switch (statistic.getStatisticType()) {
            case Full:
                commandsManager.printAddText(NormalTextSize,
                        AlignLeft,
                        getString(Message.ReconciliationShortTotalHeader));
                break;
            default:
                commandsManager.printAddText(NormalTextSize,
                        AlignLeft,
                        getString(Message.ReconciliationShortCardType) + " " + cardType.toUpperCase());
                break;
        }
        commandsManager.setBoldText(false);
        // The four rows are always printed in this order: incoming, incoming refund, reversal,
        // total.
        printStatisticField(Message.ReconciliationShortIncoming, statistic, ReconciliationStatisticField.Incoming);
        printStatisticField(Message.ReconciliationShortIncomingRefund, statistic, ReconciliationStatisticField.IncomingRefund);
        printStatisticField(Message.ReconciliationShortReversal, statistic, ReconciliationStatisticField.Reversal);
        printStatisticField(Message.ReconciliationShortTotal, statistic, ReconciliationStatisticField.Total);
    }

    /**
     * One table row: localized field name, operation count, and sum formatted with the slip
     * exponent.
     */
    private void printStatisticField(Message fieldNameMessage,
                                     ReconciliationStatistic statistic,
                                     ReconciliationStatisticField field) {
        printTableString(20,
                getString(fieldNameMessage),
                Integer.toString(statistic.getField(field).getCount()),
                AmountUtils.formatCopsAmountToComplexString(statistic.getField(field).getSum(), exponent));
    }

    private void printCheckBody() {
        // Operations are keyed by external terminal id, with the localized placeholder used where
        // the id is missing. Map order is whatever groupingBy yields.
        Map<String, List<ReconciliationOperationData>> terminalIdGroups = StreamSupport.stream(instructionData.getReconciliationData().getReconciliationOperationDataList())
                .collect(Collectors.groupingBy(data -> RefactorUtils.getValueFromNotNullObjectOrDefault(
                        data,
                        ReconciliationOperationData::getExternalTerminalId,
                        getString(Message.ReconciliationNoTerminalId)
                )));
        StreamSupport.stream(terminalIdGroups.entrySet()).forEach(entry -> {
            printStatisticsForTerminal(entry.getKey(), entry.getValue());
        });
        // The close-day block is printed after all terminals. Its trailing dash separator appears
        // whether or not the day is closed.
        printCloseDayHeader();
    }

    /**
     * Prints one terminal's bold centered caption, then its per-card-type statistics, a blank
     * line, its total, and two blank lines. An empty list prints nothing.
     */
    private void printStatisticsForTerminal(String terminalId, List<ReconciliationOperationData> operationDataList) {
        if (operationDataList.isEmpty()) return;
        commandsManager.setBoldText(true);
        commandsManager.printAddText(NormalTextSize,
                AlignCenter,
                String.format("%s %s", getString(Message.NumberTerminal_), terminalId));
        commandsManager.setBoldText(false);
        printRepeatedString("-");
        // Every entry except the one keyed "Total" is printed first. collect is run again below to
        // fetch the "Total" entry, so the total always comes last for each terminal.
        StreamSupport.stream(reconciliationStatisticHelper.collect(operationDataList).entrySet())
                .filter(entry -> !entry.getKey().equals("Total"))
                .forEach(entry -> printStatistic(entry.getKey(), entry.getValue()));
        printEmptyString(1);
        printStatistic("", reconciliationStatisticHelper.collect(operationDataList).get("Total"));
        printEmptyString(2);
    }

    /**
     * Adds three centered bold result lines only when the reconciliation is marked as close-day.
     */
    private void printCloseDayHeader() {
        if (instructionData.getReconciliationData().isCloseDay()) {
            printEmptyString(1);
            commandsManager.setBoldText(true);
            commandsManager.printAddText(NormalTextSize,
                    AlignCenter,
                    getString(Message.ReconciliationShortResultData));
            commandsManager.printAddText(NormalTextSize,
                    AlignCenter,
                    getString(Message.ReconciliationShortResultTranslateSuccessful));
            commandsManager.printAddText(NormalTextSize,
                    AlignCenter,
                    getString(Message.ReconciliationShortResultMatched));
        }
        printRepeatedString("-");
    }

    /**
     * Four blank lines, then printStart sends the queued content. A failure surfaces as
     * PrinterException.
     */
    private void printFinish() throws PrinterException {
        printEmptyString(4);
        commandsManager.printStart();
    }
}
