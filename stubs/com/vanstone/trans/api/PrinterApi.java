// Stand-in for the terminal SDK's printer: keeps what is printed, in order, on an in-memory paper roll.
package com.vanstone.trans.api;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start prints the buffer as one document. A text line reads "[S16]" when its size is not
 * the default, "[B]" when bold, "[C]" centred or "[R]" right-aligned, then the text; codes read
 * "[QR]data" and "[BAR]data", a logo "[LOGO wxh]".
 */
public class PrinterApi {

    public static final int PRN_OK = 0;
    public static final int PRN_BUSY = 1;
    public static final int PRN_NO_PAPER = 2;
    public static final int PRN_OVERHEAT = 3;
    public static final int PRN_TIMEOUT = 4;
    public static final int PRN_FAULT = 5;
    public static final int PRN_NO_FONT = 6;
    public static final int PRN_BUFFER_OVERFLOW = 7;

    public static final int DEFAULT_FONT_SIZE = 24;
    /** Records the printer holds before it must print. */
    private static final int BUFFER_SIZE = 100;

    private static final List<String> buffer = new ArrayList<>();
    private static final List<List<String>> printed = new ArrayList<>();
    private static int status = PRN_OK;
    private static boolean bold;
    private static int fontSize = DEFAULT_FONT_SIZE;

    /** The stand-in renders Unicode text in any language, so the choice changes nothing. */
    public static int SetLang_Api(int language, int codePage) {
        return PRN_OK;
    }

    /** Clearing the buffer also resets the print attributes (bold, font). */
    public static synchronized void PrnClrBuff_Api() {
        buffer.clear();
        bold = false;
        fontSize = DEFAULT_FONT_SIZE;
    }

    /**
     * Prints the buffer as one document. A fault status keeps the buffer; a buffer that
     * overflowed is dropped.
     */
    public static synchronized int PrnStart_Api() {
        if (status != PRN_OK) return status;
        if (buffer.size() > BUFFER_SIZE) {
            buffer.clear();
            return PRN_BUFFER_OVERFLOW;
        }
        if (!buffer.isEmpty()) printed.add(new ArrayList<>(buffer));
        buffer.clear();
        return PRN_OK;
    }

    public static synchronized int PrnStatus_Api() {
        return status;
    }

    public static synchronized void SetBold_Api(boolean on) {
        bold = on;
    }

    /** Text records carry no slant or shade. */
    public static void SetItalic_Api(float percent) {
    }

    public static void SetGray_Api(int gray) {
    }

    public static synchronized void SetFont_Api(int ascSize, int ascScale, int rowSpace) {
        fontSize = ascSize;
    }

    /** Align: 0 left, 1 centre, 2 right. */
    public static synchronized void PrnAddText_Api(int size, int align, String text) {
        buffer.add((size == DEFAULT_FONT_SIZE ? "" : "[S" + size + "]") + (bold ? "[B]" : "")
                + (align == 1 ? "[C]" : align == 2 ? "[R]" : "") + text);
    }

    /** Prints with the current font, left-aligned. */
    public static synchronized void PrnStr_Api(String text) {
        PrnAddText_Api(fontSize, 0, text);
    }

    public static synchronized void PrnBarCode_Api(int align, int width, int height, boolean withText, String data) {
        buffer.add("[BAR]" + data);
    }

    public static synchronized void PrnQrCode_Api(int align, int moduleSize, String data) {
        buffer.add("[QR]" + data);
    }

    public static synchronized void PrnLogo_Api(Bitmap logo) {
        buffer.add(logo == null ? "[LOGO]" : "[LOGO " + logo.getWidth() + "x" + logo.getHeight() + "]");
    }

    /** Test hook: the status the next starts report (PRN_NO_PAPER, PRN_FAULT, ...). */
    public static synchronized void setStatus(int printerStatus) {
        status = printerStatus;
    }

    /** The printed documents, oldest first: the live list, for reading back. */
    public static List<List<String>> getPrintedDocuments() {
        return printed;
    }

    /** Test hook: every line printed so far, in order. */
    public static synchronized List<String> getPaper() {
        List<String> paper = new ArrayList<>();
        for (List<String> document : printed) paper.addAll(document);
        return paper;
    }

    /** Test hook: a fresh roll, an empty buffer and a ready printer. */
    public static synchronized void reset() {
        printed.clear();
        buffer.clear();
        status = PRN_OK;
        bold = false;
        fontSize = DEFAULT_FONT_SIZE;
    }
}
