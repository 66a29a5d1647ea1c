// Stand-in for the terminal's printer controller: prints through the terminal's printer (PrinterApi), where the printed documents can be read back.
package com.example.pppoo.printeraisinodemo.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.vanstone.trans.api.PrinterApi;

import java.util.List;

public class AisinoPrinterFlowController implements AisinoPrinterFlowControllerInterface {
    /** PrinterApi's printed documents, oldest first: text lines marked "[B]" bold and "[C]" centred, "[QR]data", "[LOGO wxh]". */
    public static final List<List<String>> printed = PrinterApi.getPrintedDocuments();
    private volatile boolean inited;

    public AisinoPrinterFlowController(Context context) {
    }

    @Override
    public void init() {
        inited = true;
    }

    @Override
    public void preparePrint() {
        PrinterApi.PrnClrBuff_Api();
    }

    @Override
    public void addToBuffer(String text, boolean bold, boolean center) {
        PrinterApi.SetBold_Api(bold);
        PrinterApi.PrnAddText_Api(PrinterApi.DEFAULT_FONT_SIZE, center ? 1 : 0, text);
    }

    @Override
    public void addQrToBuffer(String data) {
        PrinterApi.PrnQrCode_Api(1, 8, data);
    }

    @Override
    public void addLogoToBuffer(Bitmap logo) {
        PrinterApi.PrnLogo_Api(logo);
    }

    /** 0 printed, 2 not initialised, 3 out of paper, 16 another printer fault. */
    @Override
    public int startPrint() {
        if (!inited) {
            return 2;
        }
        int status = PrinterApi.PrnStart_Api();
        return status == PrinterApi.PRN_OK ? 0 : status == PrinterApi.PRN_NO_PAPER ? 3 : 16;
    }

    @Override
    public void endPrinting() {
    }

    /** Low byte: initialised; third byte: 0x80 ready, 0x02 out of paper, 0x04 another fault (overheat, ...). */
    @Override
    public int getPrinterState() {
        int status = PrinterApi.PrnStatus_Api();
        return (inited ? 1 : 0) | ((status == PrinterApi.PRN_OK ? 0x80 : status == PrinterApi.PRN_NO_PAPER ? 0x02 : 0x04) << 16);
    }
}
