/*
 * A thin layer over the terminal SDK's static PrinterApi calls with no state of its own, so every
 * instance drives the same printer buffer. A job clears the buffer, sets font and style, then
 * queues text, codes and logos. Only printStart sends the queue to paper. Style setters apply to
 * what is queued after them, which is why callers switch bold back off.
 */
package ru.fenvavo.aisinoprinterlib.operation.commands;

import android.graphics.Bitmap;

import com.vanstone.trans.api.PrinterApi;

import ru.fenvavo.aisinoprinterlib.exception.BufferOverflowException;
import ru.fenvavo.aisinoprinterlib.exception.BusyException;
import ru.fenvavo.aisinoprinterlib.exception.MalfunctionException;
import ru.fenvavo.aisinoprinterlib.exception.NoInstalledFontsException;
import ru.fenvavo.aisinoprinterlib.exception.NoPaperException;
import ru.fenvavo.aisinoprinterlib.exception.OverheatException;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.exception.TimeoutException;

/**
 * Sends print commands to the terminal's printer. Null text and logos are skipped; printStart
 * turns a printer fault into its PrinterException.
 */
public class CommandsManager {

    public void printClearBuffer() {
        PrinterApi.PrnClrBuff_Api();
    }

    public void printStart() throws PrinterException {
        // The status code decides which exception is thrown. A new fault code from the SDK falls
        // to the default branch and still fails the job, as a plain PrinterException carrying the
        // number.
        int status = PrinterApi.PrnStart_Api();
        switch (status) {
            case PrinterApi.PRN_OK:
                return;
            case PrinterApi.PRN_BUSY:
                throw new BusyException("Printer is busy");
            case PrinterApi.PRN_NO_PAPER:
                throw new NoPaperException("Printer is out of paper");
            case PrinterApi.PRN_OVERHEAT:
                throw new OverheatException("Printer is overheated");
            case PrinterApi.PRN_TIMEOUT:
                throw new TimeoutException("Printer timed out");
            case PrinterApi.PRN_FAULT:
                throw new MalfunctionException("Printer malfunction");
            case PrinterApi.PRN_NO_FONT:
                throw new NoInstalledFontsException("Printer has no fonts installed");
            case PrinterApi.PRN_BUFFER_OVERFLOW:
                throw new BufferOverflowException("Printer buffer overflow");
            default:
                throw new PrinterException("Printer status " + status);
        }
    }

    public void setBoldText(boolean bold) {
        PrinterApi.SetBold_Api(bold);
    }

    public void setItalicText(float percent) {
        PrinterApi.SetItalic_Api(percent);
    }

    public void setGrayText(int gray) {
        PrinterApi.SetGray_Api(gray);
    }

    /**
     * Null text is skipped rather than passed to the SDK. An empty string is still queued, which
     * printEmptyString relies on to feed blank lines.
     */
    public void printAddText(int textSize, int align, String text) {
        if (text != null) PrinterApi.PrnAddText_Api(textSize, align, text);
    }

    public void printAddBarCode(int align, int width, int height, boolean isText, String data) {
        if (data != null) PrinterApi.PrnBarCode_Api(align, width, height, isText, data);
    }

    public void printAddQRCode(int align, int moduleSize, String data) {
        if (data != null) PrinterApi.PrnQrCode_Api(align, moduleSize, data);
    }

    public void setFont(int ascSize, int ascScale, int rowSpace) {
        PrinterApi.SetFont_Api(ascSize, ascScale, rowSpace);
    }

    public void printStringText(String str) {
        if (str != null) PrinterApi.PrnStr_Api(str);
    }

    public void printLogo(Bitmap bMap) {
        if (bMap != null) PrinterApi.PrnLogo_Api(bMap);
    }

    /**
     * Recycles the bitmap once it is queued, so the caller must not use it again. printImageBase
     * uses printLogo instead, which leaves the manager's logo intact for later jobs.
     */
    public void printLogoAndRecycle(Bitmap bMap) {
        printLogo(bMap);
        if (bMap != null) bMap.recycle();
    }
}
