/*
 * Tests A90PaymobFnHelper, A90PaymobNvramHelper and A90PaymobPrinterHelper against the SDK classes
 * on the test classpath. Their static hooks, TaxControlApi.responder, PrinterApi.setStatus and the
 * printed list, let each test script device replies and read output. Because these hooks are
 * shared static state, the tests reset them: the printed list is cleared first, and the printer
 * status and the responder's counter are set per test.
 */
package ru.quaralix.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.example.pppoo.printeraisinodemo.controller.AisinoPrinterFlowController;
import com.vanstone.trans.api.PrinterApi;
import com.vanstone.trans.api.SystemApi;
import com.vanstone.trans.api.TaxControlApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fiscalDriveExchangeReopensThePortAfterADeviceError() {
        AtomicInteger calls = new AtomicInteger();
        // The responder counts calls and returns null on the second one, as a device error.
        // Otherwise it echoes 04, the command's second byte, and 00.
        TaxControlApi.responder = command -> calls.incrementAndGet() == 2 ? null
                : new byte[]{0x04, command[1], 0x00};
        assertTrue(A90PaymobFnHelper.openPort(app));
        assertArrayEquals(new byte[]{0x04, 0x30, 0x00}, A90PaymobFnHelper.exec(new byte[]{0x04, 0x30}, 2));
        // A failed exchange yields an empty array, not null.
        assertEquals(0, A90PaymobFnHelper.exec(new byte[]{0x04, 0x31}, 2).length);
        // the port was closed and opened again, so the next command is answered
        assertArrayEquals(new byte[]{0x04, 0x32, 0x00}, A90PaymobFnHelper.exec(new byte[]{0x04, 0x32}, 2));
        assertTrue(A90PaymobFnHelper.closePort());
        // After closePort, exec returns an empty array without reaching the responder.
        assertEquals(0, A90PaymobFnHelper.exec(new byte[]{0x04, 0x33}, 2).length);
        // Only the commands 0x30, 0x31 and 0x32 reached the responder.
        assertEquals(3, calls.get());
    }

    @Test
    public void nvramIsWrittenAndReadOnlyWhileTheSdkIsUp() {
        // NVRAM access works only while the SDK is initialised, so init_1 comes first.
        A90PaymobFnHelper.init_1(app);
        byte[] data = {1, 2, 3, (byte) 0xFF};
        assertEquals(4, A90PaymobNvramHelper.writeEeprom(100, data));
        assertArrayEquals(data, A90PaymobNvramHelper.readEeprom(100, 4));
        byte[] buffer = new byte[4];
        assertEquals(4, A90PaymobNvramHelper.readEeprom2(100, 4, buffer));
        assertArrayEquals(data, buffer);
        // Writing 4 bytes at NVRAM_SIZE - 1 would run past the end, so nothing is written and 0 is
        // returned.
        assertEquals(0, A90PaymobNvramHelper.writeEeprom(SystemApi.NVRAM_SIZE - 1, data));

        // After apiExit, every NVRAM call reports 0 or an empty array.
        A90PaymobFnHelper.apiExit(app);
        assertEquals(0, A90PaymobNvramHelper.writeEeprom(100, data));
        assertEquals(0, A90PaymobNvramHelper.readEeprom(100, 4).length);
        assertEquals(0, A90PaymobNvramHelper.readEeprom2(100, 4, buffer));
    }

    @Test
    public void printsADocumentAndReportsThePaper() {
        A90PaymobPrinterHelper.initPrinter(app);
        // printed is static and shared across tests. Clearing it makes index 0 this test's
        // document.
        AisinoPrinterFlowController.printed.clear();
        assertEquals(0, A90PaymobPrinterHelper.getPrinterStatus());

        Bitmap logo = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        A90PaymobPrinterHelper.startPrintSession();
        A90PaymobPrinterHelper.printBitMap(app, png.toByteArray(), 8);
        // One style byte per line, read as bits: 1 is bold and 2 is centred, so 3 gives [B][C], 0
        // plain and 1 [B].
        A90PaymobPrinterHelper.printString("Title\nplain\nbold", new byte[]{3, 0, 1});
        A90PaymobPrinterHelper.printQrCodeFromString("t=20240101&s=100");
        // The feed shows up as four " " lines at the end of the document.
        A90PaymobPrinterHelper.printFeed();
        assertEquals(0, A90PaymobPrinterHelper.stopPrintSession());
        List<String> doc = AisinoPrinterFlowController.printed.get(0);
        assertEquals(Arrays.asList("[LOGO 8x4]", "[B][C]Title", "plain", "[B]bold", "[QR]t=20240101&s=100", " ", " ", " ", " "), doc);

        // With no paper, the status is 3. A session started then also returns 3 from stop and adds
        // no document, so printed keeps its single entry.
        PrinterApi.setStatus(PrinterApi.PRN_NO_PAPER);
        try {
            assertEquals(3, A90PaymobPrinterHelper.getPrinterStatus());
            A90PaymobPrinterHelper.startPrintSession();
            A90PaymobPrinterHelper.printString("lost", null);
            assertEquals(3, A90PaymobPrinterHelper.stopPrintSession());
            PrinterApi.setStatus(PrinterApi.PRN_OVERHEAT);
            // Overheating maps to status 16.
            assertEquals(16, A90PaymobPrinterHelper.getPrinterStatus());
        } finally {
            // The status is static, so it is restored to OK in finally to keep it from leaking
            // into other tests.
            PrinterApi.setStatus(PrinterApi.PRN_OK);
        }
        assertEquals(1, AisinoPrinterFlowController.printed.size());
        assertEquals("A90PAYMOB_PRINTER", A90PaymobPrinterHelper.getPrinterVersion(""));
    }

    @Test
    public void barcodeIsPackedAsOneBitRowsBehindItsSize() {
        int qrCode = com.google.zxing.BarcodeFormat.QR_CODE.ordinal();
        // Layout: an 8-byte header with the width at byte 3 and the height at byte 7, then one row
        // per line. A 29-module row needs ceil(29/8) = 4 bytes, so the total is 29 * 4 + 8 = 124.
        byte[] qr = A90PaymobPrinterHelper.createQrCode("12345", 29, 29, qrCode);
        assertEquals(29, qr[3]);
        assertEquals(29, qr[7]);
        assertEquals(29 * 4 + 8, qr.length);
        // below the 4-module quiet zone, the finder pattern: 4 light modules, then 7 dark ones
        assertEquals(0x0F, qr[8 + 4 * 4]);
        // Read most significant bit first with 1 as dark: 0x0F is 0000 1111, and the next byte's
        // top nibble 1110 adds three more, so modules 4 to 10 are dark.
        assertEquals(0xE0, qr[8 + 4 * 4 + 1] & 0xF0);
        // Empty content yields only the 8-byte header, all zeros, with no size written.
        assertArrayEquals(new byte[8], A90PaymobPrinterHelper.createQrCode("", 29, 29, qrCode));
    }
}
