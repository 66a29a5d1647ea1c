// Stand-in for the terminal printer controller's interface.
package com.example.pppoo.printeraisinodemo.controller;

import android.graphics.Bitmap;

public interface AisinoPrinterFlowControllerInterface {
    void init();

    void preparePrint();

    void addToBuffer(String text, boolean bold, boolean center);

    void addQrToBuffer(String data);

    void addLogoToBuffer(Bitmap logo);

    int startPrint();

    void endPrinting();

    int getPrinterState();
}
