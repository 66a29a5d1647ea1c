package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.PrintingCheckCommand;
import ru.fenvavo.mpos.library.external.transactions.PrintingCallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.transactions.PrintReceiptTransactionHandler;
import ru.fenvavo.mpos.service.hardware.printer.PrintingType;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalData;

/**
 * Prints on the terminal's printer. Call it on the main thread; the outcome comes on it too.
 */
public class PrintingManager extends AbstractManager {

    public PrintingManager(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                           ServiceDispatcher serviceDispatcher, CommandQueue commandQueue, ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    /**
     * @param printingType            null for a slip
     * @param printerInputData        the data of that kind of print (External*Data); none for a
     *                                repeat of the last fiscal receipt
     * @param printerInformationCheck the receipt a repeated check copies
     */
    public void print(PrintingCallbackHandler callbackHandler, PrintingType printingType, ExternalData printerInputData,
                      PrinterInformationCheck printerInformationCheck) {
        commonInit();
        processDataHolder.setPrinterData(printingType, printerInputData, printerInformationCheck);
        commandQueue.addCommands(new CommandExtended(new PrintingCheckCommand(serviceDispatcher, processDataHolder),
                (PrintReceiptTransactionHandler) callbackHandler::onPrintingCompleted));
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
    }
}
