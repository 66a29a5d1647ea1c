package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;

import java.util.List;

import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;

/**
 * Prints a document the caller laid out: the logo, an optional title, then one line per row
 * between divider lines. A row of one cell is a line of text; a row of several is a table row,
 * such as a label and its value.
 */
public class DocumentInstruction extends Instruction<List<String[]>> {
    private final String title;

    public DocumentInstruction(Context context,
                               AisinoPrinterManager managers,
                               String title,
                               List<String[]> rows,
                               PrintInstructionResultDataHolder holder) {
        super(context, managers, rows, holder);
        this.title = title;
    }

    @Override
    public void print() throws PrinterException {
        preparePrint();
        commandsManager.setBoldText(false);
        commandsManager.printClearBuffer();
        commandsManager.setFont(NormalTextSize, NormalTextSize, 0);
        printImageBase();
        printRepeatedString("*");
        if (title != null) {
            commandsManager.setBoldText(true);
            printText(LargeTextSize, AlignCenter, title, true);
            commandsManager.setBoldText(false);
        }
        for (String[] row : instructionData) {
            if (row.length == 1) {
                printText(NormalTextSize, AlignLeft, row[0], true);
            } else {
                printTableString(NormalTextSize, row);
            }
        }
        printRepeatedString("*");
        printEmptyString(4);
        commandsManager.printStart();
    }

    /**
     * No print type names a document laid out by its caller.
     */
    @Override
    public TypePrint getTypePrint() {
        return null;
    }
}
