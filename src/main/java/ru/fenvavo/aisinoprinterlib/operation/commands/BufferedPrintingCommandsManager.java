/*
 * Defers every drawing command as a Runnable that calls the superclass version, and sends them
 * only when printStart runs. printBuffered replays the queue in order and calls the superclass
 * printStart after every MAX_LINES commands and once more at the end, so long receipts reach the
 * printer in chunks. printClearBuffer drops queued commands as well as clearing the superclass
 * buffer.
 */
package ru.fenvavo.aisinoprinterlib.operation.commands;

import android.graphics.Bitmap;

import java.util.Deque;
import java.util.LinkedList;

import ru.fenvavo.aisinoprinterlib.exception.PrinterException;

public class BufferedPrintingCommandsManager extends CommandsManager {

    /**
     * Chunk size: the number of commands replayed between two superclass printStart calls.
     */
    private final int MAX_LINES = 70;

    private Deque<Runnable> operationQueue = new LinkedList<>();


    @Override
    public void printClearBuffer() {
        operationQueue = new LinkedList<>();
        super.printClearBuffer();
    }

    private void addBufferedOperationInStack(Runnable operation) {
        operationQueue.add(operation);
    }

    private void printBuffered() throws PrinterException {
        int iterationCount = 0;
        // The count is taken before replaying. For 150 queued commands the printer is started
        // after the 70th, after the 140th, and at the end for the last 10. An empty queue still
        // gives one printStart, and exactly 140 commands give a final start with nothing new.
        final int operationsCount = operationQueue.size();


        while (iterationCount < operationsCount) {
            // removeFirst empties the queue as it runs, so a later printStart does not replay
            // these commands.
            operationQueue.removeFirst().run();
            iterationCount++;
            if (iterationCount % MAX_LINES == 0) {
                super.printStart();
            }
        }
        super.printStart();
    }

    @Override
    public void printStart() throws PrinterException {
        printBuffered();
    }


    @Override
    public void setBoldText(boolean bold) {
        addBufferedOperationInStack(() -> super.setBoldText(bold));
    }

    @Override
    public void setItalicText(float percent) {
        addBufferedOperationInStack(() -> super.setItalicText(percent));
    }

    @Override
    public void setGrayText(int gray) {
        addBufferedOperationInStack(() -> super.setGrayText(gray));
    }

    @Override
    public void printAddText(int textSize, int align, String text) {
        addBufferedOperationInStack(() -> super.printAddText(textSize, align, text));
    }

    @Override
    public void printAddBarCode(int align, int width, int height, boolean isText, String data) {
        addBufferedOperationInStack(() -> super.printAddBarCode(align, width, height, isText, data));
    }

    @Override
    public void printAddQRCode(int align, int moduleSize, String data) {
        addBufferedOperationInStack(() -> super.printAddQRCode(align, moduleSize, data));
    }

    @Override
    public void setFont(int ascSize, int ascScale, int rowSpace) {
        addBufferedOperationInStack(() -> super.setFont(ascSize, ascScale, rowSpace));
    }

    @Override
    public void printStringText(String str) {
        addBufferedOperationInStack(() -> super.printStringText(str));
    }

    @Override
    public void printLogo(Bitmap bMap) {
        addBufferedOperationInStack(() -> super.printLogo(bMap));
    }

    @Override
    public void printLogoAndRecycle(Bitmap bMap) {
        addBufferedOperationInStack(() -> super.printLogoAndRecycle(bMap));
    }
}
