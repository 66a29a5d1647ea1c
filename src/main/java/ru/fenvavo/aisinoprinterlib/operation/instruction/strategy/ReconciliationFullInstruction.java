/*
 * Prints a detailed reconciliation slip with one block of rows per operation, grouped under a
 * caption for each terminal. The constructor scans the operation list once for each value it
 * needs. It takes the currency exponent and the merchant name, address and id from those
 * operations and keeps them in final fields, which the private print helpers read later. print()
 * runs the base-class preparation, then the caption, then the column headers and terminal groups,
 * and finally adds blank lines and calls printStart. Any layout change must therefore happen
 * before that last call.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;

import java.util.List;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import ru.fenvavo.aisinoprinterlib.dictionary.Message;
import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;
import ru.fenvavo.aisinoprinterlib.utils.AmountUtils;
import ru.fenvavo.aisinoprinterlib.utils.ElvisChain;
import ru.fenvavo.aisinoprinterlib.utils.PrinterUtils;
import ru.fenvavo.aisinoprinterlib.utils.RefactorUtils;

import timber.log.Timber;

/**
 * Instruction strategy for the RECONCILIATION_FULL print type. It is built once per print job, and
 * its fields are fixed at construction.
 */
public class ReconciliationFullInstruction extends Instruction<PrinterReconciliationData> {
    private final String merchantName;
    private final String merchantAddress;
    private final String merchantId;
    /**
     * Fraction digits passed to AmountUtils for every operation total on this slip. It comes from
     * the operations' currency codes and is shared by all rows.
     */
    private final int exponent;

    /**
     * Fallback exponent passed to the constructor's lookup for the case where no operation yields
     * a currency exponent.
     */
    private final int defaultExponent = 2;

    public ReconciliationFullInstruction(Context context,
                                         AisinoPrinterManager managers,
                                         PrinterReconciliationData instructionData,
                                         PrintInstructionResultDataHolder holder) {
        super(context, managers, instructionData, holder);
        List<ReconciliationOperationData> reconciliationOperationDataList = instructionData.getReconciliationData().getReconciliationOperationDataList();
        // The lambda follows operation, then currency code, then exponent through ElvisChain. That
        // lets an operation with no currency code be skipped, and the exponent found is used for
        // all rows.
        exponent = RefactorUtils.getFirstNotNullValueFromCollectionOrDefault(reconciliationOperationDataList,
                data -> ElvisChain.startElvisChain(data)
                        .next(ReconciliationOperationData::getCurrencyCode)
                        .next(CurrencyCode::getExponent)
                        .get(),
                defaultExponent);
        // No fallback value is given here, so merchantName and merchantAddress stay null when no
        // operation supplies them. They go to printAddText unchanged, while merchantId is swapped
        // for an empty string before it is printed.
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
        // Base-class preparation runs before any caption command is queued.
        super.preparePrint();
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
        return TypePrint.RECONCILIATION_FULL;
    }

    private int getNotNullExp(List<ReconciliationOperationData> reconciliationOperationDataList) {
        for (int i = 1; i < reconciliationOperationDataList.size(); i++) {
            if (reconciliationOperationDataList.get(i).getCurrencyCode() != null)
                return reconciliationOperationDataList.get(i).getCurrencyCode().getExponent();
        }
        return defaultExponent;
    }

    /**
     * Builds the slip header: separator line, base image, merchant name and address, merchant id,
     * bold title, and current date and time.
     */
    private void printCaption() {
        commandsManager.setBoldText(false);
        // The buffer is cleared before this slip's first text is added.
        commandsManager.printClearBuffer();
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
        commandsManager.setGrayText(15);
        printRepeatedString("=");
        printImageBase();
        printEmptyString(1);
        commandsManager.printAddText(SmallTextSize, AlignCenter, merchantName);
        commandsManager.printAddText(SmallTextSize, AlignCenter, merchantAddress);
        // Label and value pair for the merchant id. A null id is printed as an empty value.
        printDistinctText(20,
                true,
                false,
                new String[]{getString(Message.MerchantId),
                        merchantId == null ? "" : merchantId});
        commandsManager.setBoldText(true);
        commandsManager.printAddText(NormalTextSize, AlignCenter, getString(Message.ReconciliationFullHeader));
        commandsManager.setBoldText(false);
        printDistinctText(20,
                true,
                false,
                new String[]{getString(Message.DateAndTime),
                        PrinterUtils.getCurrentDateAndTimeString()});
        // Font is set back to normal size before the closing separator, matching the setting made
        // at the start of the caption.
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
        printRepeatedString("-");
    }

    /**
     * Prints one operation as four table rows whose cells mirror the four header rows in
     * printHeaders, then a dash separator. Both methods must change together or the columns will
     * not line up.
     */
    private void printOperation(ReconciliationOperationData data) {
        String operation = getOperationTypeMessage(data.getOperationType());
        // An operation type that getOperationTypeMessage maps to null is printed as an empty cell.
        if (operation == null) operation = "";
        printTableString(20,
                data.getCheckId(),
                data.getDate(),
                data.getTime());
        printTableString(20,
                operation,
                data.getAuthorizationCode());
        printTableString(20,
                data.getCardNumber(),
                data.getCardType());
        // The total uses the slip-wide exponent, so every row is formatted with the first exponent
        // found, even when operations carry different currencies.
        printTableString(20,
                data.getRefNumber(),
                AmountUtils.formatCopsAmountToComplexString(data.getTotalAmount(), exponent));
        printRepeatedString("-");
    }

    /**
     * Prints the bold column titles once, in the same row and cell order that printOperation uses
     * for each record.
     */
    private void printHeaders() {
        commandsManager.setBoldText(true);
        printTableString(20,
                getString(Message.ReconciliationFullCheck),
                getString(Message.ReconciliationFullDate),
                getString(Message.ReconciliationFullTime));
        printTableString(20,
                getString(Message.ReconciliationFullOperation),
                getString(Message.ReconciliationFullAuthorizationCode));
        printTableString(20,
                getString(Message.ReconciliationFullCardNumber),
                getString(Message.ReconciliationFullCardType));
        printTableString(20,
                getString(Message.ReconciliationFullRefNumber),
                getString(Message.ReconciliationFullTotal));
        commandsManager.setBoldText(false);
        printRepeatedString("-");
    }

    /**
     * Headers are printed once, then operations are grouped by external terminal id, with a
     * localized placeholder as the key when the id is missing. For example, ids "A", null, "A"
     * give a group "A" with two records and a placeholder group with one. groupingBy is called
     * without a map supplier, so group order need not follow input order.
     */
    private void printCheckBody() {
        printHeaders();
        StreamSupport.stream(StreamSupport.stream(instructionData.getReconciliationData().getReconciliationOperationDataList())
                .collect(Collectors.groupingBy(data ->
                        RefactorUtils.getValueFromNotNullObjectOrDefault(data,
                                ReconciliationOperationData::getExternalTerminalId,
                                getString(Message.ReconciliationNoTerminalId))))
                .entrySet()).forEach(entry -> printReconciliation(entry.getKey(), entry.getValue()));
    }

    /**
     * Prints the terminal caption, then each record of the group in list order.
     */
    private void printReconciliation(String terminalId, List<ReconciliationOperationData> records) {
        printTerminalIdCaption(terminalId);
        StreamSupport.stream(records).forEach(this::printOperation);
    }

    /**
     * Two blank lines set each terminal group apart before its bold caption.
     */
    private void printTerminalIdCaption(String terminalId) {
        printEmptyString(2);
        commandsManager.setBoldText(true);
        printTableString(NormalTextSize, getString(Message.NumberTerminal_), terminalId);
        commandsManager.setBoldText(false);
        printRepeatedString("-");
    }

    /**
     * Four blank lines feed paper, then printStart sends the queued content. Its PrinterException
     * propagates out of print().
     */
    private void printFinish() throws PrinterException {
        printEmptyString(4);
        commandsManager.printStart();
    }
}
