/*
 * Command that starts printing a receipt or report chosen by the printing type stored in the
 * process data holder. execute converts the stored printer input data with the converter matching
 * that type and passes it to the matching print call on the service dispatcher, together with the
 * handler. A null printing type is treated like the default case and prints a slip. The fiscal,
 * repeat and correction converters also receive the repeat counter. The command runs only for a
 * PrintingCallbackHandler and is not required, so the command queue may skip it.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.PrintingCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.PrinterErrorData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProductsAndTransactionData;
import ru.fenvavo.mpos.service.enums.ErrorCode;
import ru.fenvavo.mpos.service.handling.result.PrinterReceiptResult;
import ru.fenvavo.mpos.service.handling.transactions.PrintReceiptTransactionHandler;
import ru.fenvavo.mpos.service.hardware.printer.FiscalReceiptType;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterReceiptListenerResult;
import ru.fenvavo.mpos.service.transactions.conversion.hardware.ExternalCorrectionDataConverter;
import ru.fenvavo.mpos.service.transactions.conversion.hardware.ExternalFiscalDataConverter;
import ru.fenvavo.mpos.service.transactions.conversion.hardware.ExternalReconciliationDataConverter;
import ru.fenvavo.mpos.service.transactions.conversion.hardware.ExternalRepeatDataConverter;
import ru.fenvavo.mpos.service.transactions.conversion.hardware.ExternalSlipDataConverter;
import ru.fenvavo.mpos.service.transactions.conversion.hardware.ExternalTemplateDataConverter;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalCorrectionData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalFiscalData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalReconciliationData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalRepeatData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalSlipData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalTemplateData;

/**
 * Initializes printing all types of checks
 */

public class PrintingCheckCommand implements Command<PrintReceiptTransactionHandler> {
    /**
     * Starts at -1 so the first execute moves it to 0. It counts later executions and repeats
     * reported through onRepeatHasBeenMade.
     */
    private int repeatsNumber = -1;
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public PrintingCheckCommand(ServiceDispatcher serviceDispatcher,
                                ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public int getRepeatsNumber() {
        return repeatsNumber;
    }

    @Override
    public void onRepeatHasBeenMade() {
        repeatsNumber++;
    }

    @Override
    public void execute(PrintReceiptTransactionHandler printReceiptTransactionHandler) {
        // Example: before any run the value is -1 and becomes 0; on a second execute 0 becomes 1,
        // and that value goes to the fiscal, repeat or correction converter.
        repeatsNumber = repeatsNumber < 0 ? 0 : repeatsNumber + 1;
        // The stored input is cast to the subtype the branch expects; input of another subtype
        // raises ClassCastException.
        ExternalData externalData = processDataHolder.getPrinterInputData();
        PrinterInformationCheck printerInformationCheck = processDataHolder.getPrinterInformationCheck();


        if (processDataHolder.getPrintingType() == null) {
            // With no printing type set, the stored data is treated as slip data, just as in the
            // default branch.
            serviceDispatcher.printSlipCheck(printReceiptTransactionHandler, new ExternalSlipDataConverter().convert((ExternalSlipData) externalData));
        } else {

            switch (processDataHolder.getPrintingType()) {
                case TEMPLATE_PRINT:
                    // Only this branch checks for null input, passing null on to the dispatcher
                    // instead of converting it.
                    serviceDispatcher.printTemplate(printReceiptTransactionHandler, externalData == null ? null : new ExternalTemplateDataConverter().convert((ExternalTemplateData) externalData));
                    break;

                case REPEAT_LAST_FORMED_BUT_NOT_PRINTED_FISCAL:
                    // Both repeat-last cases send no input data; only the FiscalReceiptType
                    // differs, selecting the last formed receipt here and the last successful one
                    // below.
                    serviceDispatcher.printLastFiscalCheck(printReceiptTransactionHandler, FiscalReceiptType.LAST_FORMED_FISCAL_RECEIPT);
                    break;
                case REPEAT_LAST_FISCAL:
                    serviceDispatcher.printLastFiscalCheck(printReceiptTransactionHandler, FiscalReceiptType.LAST_SUCCESSFUL_FISCAL_RECEIPT);
                    break;

                case FISCAL_TRANSACTION:
                    serviceDispatcher.printFiscalCheck(printReceiptTransactionHandler, new ExternalFiscalDataConverter(repeatsNumber).convert((ExternalFiscalData) externalData));
                    break;
                case REPEAT_TRANSACTION:
                    // The repeated check also gets the stored PrinterInformationCheck, which no
                    // other branch uses.
                    serviceDispatcher.printRepeatedCheck(printReceiptTransactionHandler, new ExternalRepeatDataConverter(repeatsNumber).convert((ExternalRepeatData) externalData), printerInformationCheck);
                    break;

                case RECONCILIATION_SHORT_REPORT:
                    // The short and full reconciliation reports use the same converter and differ
                    // only in the dispatcher method called.
                    serviceDispatcher.printReconciliationShortReport(printReceiptTransactionHandler, new ExternalReconciliationDataConverter().convert((ExternalReconciliationData) externalData));
                    break;

                case RECONCILIATION_FULL_REPORT:
                    serviceDispatcher.printReconciliationFullReport(printReceiptTransactionHandler, new ExternalReconciliationDataConverter().convert((ExternalReconciliationData) externalData));
                    break;

                case CORRECTION_CHECK:
                    serviceDispatcher.printCorrectionCheck(printReceiptTransactionHandler, new ExternalCorrectionDataConverter(repeatsNumber).convert((ExternalCorrectionData) externalData));
                    break;

                default:
                    serviceDispatcher.printSlipCheck(printReceiptTransactionHandler, new ExternalSlipDataConverter().convert((ExternalSlipData) externalData));
            }
        }

    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // Only a PrintingCallbackHandler lets this command run; AbstractManager otherwise skips it
        // because isRequired returns false.
        return callbackHandler instanceof PrintingCallbackHandler;
    }

    // for purposes of calculating amount
    private void setTransactionAmount(PrintReceiptTransactionHandler printReceiptTransactionHandler, ProductsAndTransactionData printerRequest) {
        if (printerRequest != null
                && printerRequest.getGoodsList() != null
                && !printerRequest.getGoodsList().isEmpty()) {
            try {
                long totalAmount = printerRequest.getTotalAmount();
                processDataHolder.setTransactionAmount(totalAmount);
            } catch (Exception e) {
                printReceiptTransactionHandler.handle(new PrinterReceiptResult(ResultType.WITH_ERROR, new PrinterErrorData("Invalid amount", ErrorCode.UNKNOWN), null, processDataHolder.getPrintingType(), PrinterReceiptListenerResult.ERROR_PRINTING));
            }
        }
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
