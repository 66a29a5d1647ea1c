// Stand-in for the terminal's printer controller: prints into memory, where the printed documents can be read back.
package com.example.pppoo.printeraisinodemo.controller;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class AisinoPrinterFlowController implements AisinoPrinterFlowControllerInterface {
    /** Printed documents, oldest first: text lines marked "[B]" bold and "[C]" centred, "[QR]data", "[LOGO wxh]". */
    public static final List<List<String>> printed = new ArrayList<>();
    public static volatile boolean paperOut;
    private volatile boolean inited;
    private List<String> buffer = new ArrayList<>();

    public AisinoPrinterFlowController(Context context) {
    }

    @Override
    public void init() {
        inited = true;
    }

    @Override
    public void preparePrint() {
        buffer = new ArrayList<>();
    }

    @Override
    public void addToBuffer(String text, boolean bold, boolean center) {
        buffer.add((bold ? "[B]" : "") + (center ? "[C]" : "") + text);
    }

    @Override
    public void addQrToBuffer(String data) {
        buffer.add("[QR]" + data);
    }

    @Override
    public void addLogoToBuffer(Bitmap logo) {
        buffer.add(logo == null ? "[LOGO]" : "[LOGO " + logo.getWidth() + "x" + logo.getHeight() + "]");
    }

    /** 0 printed, 2 not initialised, 3 out of paper. */
    @Override
    public int startPrint() {
        if (!inited) {
            return 2;
        }
        if (paperOut) {
            return 3;
        }
        printed.add(buffer);
        buffer = new ArrayList<>();
        return 0;
    }

    @Override
    public void endPrinting() {
    }

    /** Low byte: initialised; third byte: 0x80 with paper, 0x02 without. */
    @Override
    public int getPrinterState() {
        return (inited ? 1 : 0) | ((paperOut ? 0x02 : 0x80) << 16);
    }
}
