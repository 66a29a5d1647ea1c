package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.PrinterErrorData;
import ru.fenvavo.mpos.service.hardware.printer.PrintingType;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterReceiptListenerResult;
import ru.fenvavo.mpos.service.result.Result;

/**
 * Outcome of a print: the error data when it failed, the printed receipt's information when it
 * was a fiscal one, and the kind of print (null for a slip). The description is the error text.
 */
public class PrinterReceiptResult extends Result {

    private final PrinterErrorData printerErrorData;
    private final PrinterInformationCheck printerInformationCheck;
    private final PrintingType printingType;
    private final PrinterReceiptListenerResult listenerResult;

    public PrinterReceiptResult(ResultType resultType, PrinterErrorData printerErrorData,
                                PrinterInformationCheck printerInformationCheck, PrintingType printingType,
                                PrinterReceiptListenerResult listenerResult) {
        super(resultType, printerErrorData == null ? null : printerErrorData.getMessage(), null);
        this.printerErrorData = printerErrorData;
        this.printerInformationCheck = printerInformationCheck;
        this.printingType = printingType;
        this.listenerResult = listenerResult;
    }

    public PrinterErrorData getPrinterErrorData() {
        return printerErrorData;
    }

    public PrinterInformationCheck getPrinterInformationCheck() {
        return printerInformationCheck;
    }

    public PrintingType getPrintingType() {
        return printingType;
    }

    public PrinterReceiptListenerResult getListenerResult() {
        return listenerResult;
    }
}
