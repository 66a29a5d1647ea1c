package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import android.content.Context;
import android.graphics.Bitmap;

import com.vanstone.trans.api.PrinterApi;

import ru.fenvavo.aisinoprinterlib.dictionary.Dictionary;
import ru.fenvavo.aisinoprinterlib.dictionary.Message;
import ru.fenvavo.aisinoprinterlib.dto.InformationCheckData;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.operation.commands.BufferedPrintingCommandsManager;
import ru.fenvavo.aisinoprinterlib.operation.commands.CommandsManager;
import ru.fenvavo.aisinoprinterlib.registration.AisinoPrinterManager;

/**
 * One print job. Subclasses lay out their data with the helpers here, which fit text, tables and
 * divider lines to the paper width; a character is half as wide as the text size is high.
 */
public abstract class Instruction<T> {
    private static final int PAPER_WIDTH_DOTS = 384;

    public final int SmallTextSize = 16;
    public final int NormalTextSize = 22;
    public final int LargeTextSize = 28;
    public final int AlignLeft = 0;
    public final int AlignCenter = 1;
    public final int AlignRight = 2;

    protected final AisinoPrinterManager managers;
    protected final T instructionData;
    protected CommandsManager commandsManager;
    private final PrintInstructionResultDataHolder holder;

    public Instruction(Context context, AisinoPrinterManager managers, T instructionData, PrintInstructionResultDataHolder holder) {
        this.managers = managers;
        this.instructionData = instructionData;
        this.holder = holder;
    }

    public abstract void print() throws PrinterException;

    public abstract TypePrint getTypePrint();

    /** Starts the job's command buffer; nothing reaches the printer before its printStart. */
    protected void preparePrint() {
        commandsManager = new BufferedPrintingCommandsManager();
    }

    /** Ends a successful job: nothing left in the printer's buffer carries over to the next one. */
    public static void finishPrinting() {
        PrinterApi.PrnClrBuff_Api();
    }

    protected String getString(Message message) {
        return Dictionary.getString(message);
    }

    /** The operation's name, or null when there is no operation type. */
    protected String getOperationTypeMessage(TransactionType type) {
        return type == null ? null : getString(type.getMessage());
    }

    protected void fillResultData(InformationCheckData informationCheckData) {
        holder.setInformationCheckData(informationCheckData);
    }

    /**
     * Null parts print as empty. With nextNewLine the parts run on as one text, breaking where
     * they hold "\n"; without it they are spread over one line as a table row.
     */
    protected void printDistinctText(int size, boolean increaseTextWeight, boolean nextNewLine, String... text) {
        commandsManager.setBoldText(increaseTextWeight);
        if (nextNewLine) {
            StringBuilder joined = new StringBuilder();
            for (String part : text) joined.append(part == null ? "" : part);
            commandsManager.printAddText(size, AlignLeft, joined.toString());
        } else {
            printTableString(size, text);
        }
        commandsManager.setBoldText(false);
    }

    /** A divider: the string repeated across a line of normal-size text, in the current font. */
    protected void printRepeatedString(String repeated) {
        StringBuilder line = new StringBuilder();
        while (line.length() + repeated.length() <= getLineLength(NormalTextSize)) line.append(repeated);
        commandsManager.printStringText(line.toString());
    }

    /** With next the text is a line of its own; without it the text runs on in the current font. */
    protected void printText(int textSize, int align, String text, boolean next) {
        if (next) {
            commandsManager.printAddText(textSize, align, text);
        } else {
            commandsManager.printStringText(text);
        }
    }

    /**
     * One line, its width cut into equal cells: each column starts a cell and the last one ends
     * the line. A column too long for its cell pushes the rest right.
     */
    protected void printTableString(int size, String... columns) {
        if (columns.length == 0) return;
        int width = getLineLength(size);
        int cell = width / columns.length;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < columns.length - 1; i++) {
            line.append(columns[i] == null ? "" : columns[i]);
            do line.append(' '); while (line.length() < (i + 1) * cell);
        }
        String last = columns[columns.length - 1] == null ? "" : columns[columns.length - 1];
        while (line.length() + last.length() < width) line.append(' ');
        commandsManager.printAddText(size, AlignLeft, line.append(last).toString());
    }

    protected void printEmptyString(int quantity) {
        for (int i = 0; i < quantity; i++) {
            commandsManager.printAddText(NormalTextSize, AlignLeft, "");
        }
    }

    /** The manager's logo, when it has one. */
    protected void printImageBase() {
        Bitmap logo = managers.getLogo();
        if (logo != null) commandsManager.printLogo(logo);
    }

    private int getLineLength(int textSize) {
        return PAPER_WIDTH_DOTS * 2 / textSize;
    }
}
