/*
 * Drives a receipt printer through an AisinoPrinterFlowController held in static state, which
 * initPrinter creates and initialises on a joined thread. Printing works as a session.
 * startPrintSession prepares it, then printString, printQrCodeFromString, printBitMap and
 * printFeed add content to the controller's buffer. stopPrintSession starts the print, ends it and
 * returns the status. While no controller exists, the int methods return 17 and the void ones do
 * nothing. createQrCode separately turns text into a packed one-bit-per-module bitmap with a size
 * header.
 */
package ru.quaralix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.pppoo.printeraisinodemo.controller.AisinoPrinterFlowController;
import com.example.pppoo.printeraisinodemo.controller.AisinoPrinterFlowControllerInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class A90PaymobPrinterHelper {
    private static Context appContext;
    private static String TAG = "a90pr";
    private static int lastPrinterState;
    private static BroadcastReceiver serviceIntentReceiver;
    private static String stringForPrint = "";
    private static byte[] bitmapArrayForPrint;
    private static boolean printStringFinished = false;
    private static boolean printBitmapFinished = false;
    private static boolean printFeedFinished = false;
    private static boolean statusReceived = false;
    private static String lastReceivedStatus = "";
    /**
     * Null until initPrinter creates it, and reset to null if creating it or waiting for its init
     * thread throws.
     */
    private static AisinoPrinterFlowControllerInterface printerController = null;

    private static class WaitInitThread extends Thread {
        @Override
        public void run() {
            super.run();
            printerController.init();
        }
    }


    public static byte[] createQrCode(String qrCodeData, int width, int height, int qrType) {
        BarcodeFormat[] standardVariants = BarcodeFormat.values();
        // qrType is an ordinal into BarcodeFormat.values(). This lookup sits outside the try, so
        // an index beyond that array throws to the caller instead of giving the zero header.
        BarcodeFormat qrCodeVariant = standardVariants[qrType];
        try {
            // Create QR code matrix
            MultiFormatWriter mfw = new MultiFormatWriter();
            BitMatrix bitMatrix = mfw.encode(qrCodeData, qrCodeVariant, width, height);

            // Convert matrix to byte array
            int plainWidth = bitMatrix.getWidth();
            int plainHeight = bitMatrix.getHeight();

            int byteMatrixWidth;
            int byteMatrixHeight = plainHeight;
            // Each row is rounded up to whole bytes: a width of 21 gives 21/8 = 2, plus 1, so 3
            // bytes per row.
            if(plainWidth  % 8 == 0) {
                byteMatrixWidth = plainWidth / 8;
            }
            else
                byteMatrixWidth = plainWidth / 8 + 1;

            // First 8 bytes hold the width and height as big-endian ints
            byte[] qrCodeBytes = new byte[byteMatrixHeight * byteMatrixWidth + 8];
            Arrays.fill(qrCodeBytes, (byte) 0);
            for (int h = 0; h < plainHeight; h++) {
                for (int w = 0; w < plainWidth; w++) {
                    // Modules are packed most significant bit first after the 8-byte header. With
                    // 3 bytes per row, a dark module at w 10, h 4 sets 0x80 >> 2 = 0x20 in byte 8
                    // + 4*3 + 1 = 21.
                    if (bitMatrix.get(w, h))
                        qrCodeBytes[h * byteMatrixWidth + 8 + w / 8] |= 0x80 >> (w % 8);
                }
            }
            byte[] widthIntBytes = ByteBuffer.allocate(4).putInt(plainWidth).array();
            byte[] heightIntBytes = ByteBuffer.allocate(4).putInt(plainHeight).array();
            qrCodeBytes[0] = widthIntBytes[0];
            qrCodeBytes[1] = widthIntBytes[1];
            qrCodeBytes[2] = widthIntBytes[2];
            qrCodeBytes[3] = widthIntBytes[3];
            qrCodeBytes[4] = heightIntBytes[0];
            qrCodeBytes[5] = heightIntBytes[1];
            qrCodeBytes[6] = heightIntBytes[2];
            qrCodeBytes[7] = heightIntBytes[3];

            return qrCodeBytes;
        } catch (Exception e) {
            // On an encoding error the result is only the header, with width and height both zero.
            byte[] qrCodeBytes = new byte[8];
            Arrays.fill(qrCodeBytes, (byte) 0);
            return qrCodeBytes;
        }
    }

    public static void printFeed() {
        // split drops the trailing empty piece, so this adds four lines that each hold one space.
        String blankLines = " \n \n \n \n";
        printString(blankLines, null);
    }

    public static void initPrinter(Context context) {
        try {
            if (printerController == null)
                printerController = new AisinoPrinterFlowController(context);

                // The init thread runs on every call, including when an existing controller is
                // reused.
                WaitInitThread initThread = new WaitInitThread();
                initThread.start();
                initThread.join();
        } catch (Exception ex) {
            printerController = null;
        }
    }

    public static void stopPrinter() {
        Log.v("GH_LOGGER", "STOP_PRINTER: NOT_IMPLEMENTED YET");
    }

    public static String getPrinterVersion(String lastVersion) {
        Log.v("GH_LOGGER", "getPrinterVersion");
        return "A90PAYMOB_PRINTER";
    }


    // Prints an empty line to find out the real printer status
    private static int queryPrinterStatus() {
        int printerStatus;
        if (printerController == null)
            return 17;

        try {
            // Runs a full prepare, empty line, start and end cycle, so the status comes from a
            // real print attempt; any exception gives 17.
            printerController.preparePrint();
            printerController.addToBuffer("", false, false);
            printerStatus = printerController.startPrint();
            printerController.endPrinting();
            lastPrinterState = printerStatus;
        } catch (Exception ex) {
            lastPrinterState = 17;
        }
        return lastPrinterState;
    }


    public static int getPrinterStatus() {
        if (printerController == null)
            return 17;
        int printerStatusRaw = printerController.getPrinterState();
        // Only the low byte and the third byte of the raw state are examined
        byte isPrinterInitedByte = (byte) ((printerStatusRaw >> 0) & 0xff);
        byte isPrinterFeedByte = (byte) ((printerStatusRaw >> 16) & 0xff);
        // A low byte of zero maps to 2. Otherwise the third byte decides: 0x80 gives 0, 2 gives 3,
        // and anything else gives 16.
        if (isPrinterInitedByte == 0) {
            lastPrinterState = 2;
        } else if (isPrinterFeedByte == (byte) 0x80)
            lastPrinterState = 0;
        else if (isPrinterFeedByte == 2)
            lastPrinterState = 3;
        else
            lastPrinterState = 16;
        // Any non-zero mapping is replaced by whatever an empty print through queryPrinterStatus
        // returns.
        if (lastPrinterState != 0) {
            return queryPrinterStatus();
        } else
            return lastPrinterState;

    }

    public static void startPrintSession() {
        if (printerController == null)
            return;
        printerController.preparePrint();
    }

    public static int stopPrintSession() {
        int printerStatus;
        if (printerController == null) {
            return 17;
        }
        try {
            // startPrint's result is returned and kept in lastPrinterState; an exception yields 17
            // without updating that field.
            printerStatus = printerController.startPrint();
            lastPrinterState = printerStatus;
            printerController.endPrinting();
        } catch (Exception ex) {
            printerStatus = 17;
        }
        return printerStatus;
    }


    public static int printString(String msg, byte[] formatting) {
        String lines[] = msg.split("\n");
        if (printerController == null)
            return 17;

        for (int i = 0; i < lines.length; i++) {

            boolean isBold = false;
            boolean isCenter = false;
            // Bit 0 of formatting[i] makes line i bold and bit 1 centres it, and lines past the
            // end of the array stay plain. With formatting {3, 2} and three lines, the first is
            // bold and centred, the second centred and the third plain.
            if (formatting != null && (i < formatting.length)) {
                isBold = (formatting[i] & 0x01) == 1;
                isCenter = (formatting[i] & 0x02) == 0x02;
            }
            printerController.addToBuffer(lines[i], isBold, isCenter);
        }
        return 0;
    }

    public static int printQrCodeFromString(String qrCodeString) {
        if (printerController == null)
            return 17;
        // Null or empty text adds nothing but still returns 0.
        if (qrCodeString != null && qrCodeString.length() != 0) {
            printerController.addQrToBuffer(qrCodeString);
        }
        return 0;

    }


    public static void printBitMap(Context ctx, byte[] printArray, int imageWidth) {
        if (printerController == null)
            return;

        Bitmap logo = null;
        // decodeByteArray expects encoded image data such as PNG or JPEG and returns null when it
        // cannot decode; that null is passed to the buffer as is.
        logo = BitmapFactory.decodeByteArray(printArray, 0, printArray.length);
        printerController.addLogoToBuffer(logo);
    }

    private static void saveBitmap(Bitmap bmp,int code) {
    }
}
