/*
 * Checks that BufferedPrintingCommandsManager drops text queued before printClearBuffer. It then
 * checks that printStart sends the 150 later lines to the printer in call order. Each line on
 * paper carries the [S22] prefix, which comes from the first printAddText argument.
 */
package ru.fenvavo.aisinoprinterlib.operation.commands;

import static org.junit.Assert.assertEquals;

import com.vanstone.trans.api.PrinterApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BufferedPrintingCommandsManagerTest {

    @Test
    public void flushesInCallOrderBeforeThePrinterBufferFills() throws Exception {
        PrinterApi.reset();
        BufferedPrintingCommandsManager manager = new BufferedPrintingCommandsManager();
        manager.printAddText(22, 0, "dropped");
        manager.printClearBuffer();
        for (int i = 0; i < 150; i++) {
            manager.printAddText(22, 0, "line " + i);
        }
        manager.printStart();

        List<String> paper = PrinterApi.getPaper();
        assertEquals(150, paper.size());
        for (int i = 0; i < 150; i++) {
            assertEquals("[S22]line " + i, paper.get(i));
        }
    }
}
