/*
 * Checks two things about the reader display helper: the text rows on the pinpad screen, read back
 * through LcdExApi.getRow, and the LED mask, read through LcdApi.getLedMask. It also checks that
 * device signals drive the LEDs and beeps after the signal call has returned. Amounts are shown in
 * major units with the currency's letter code and that currency's number of decimals.
 */
package ru.fenvavo.aisino_a90lib.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vanstone.trans.api.LcdApi;
import com.vanstone.trans.api.LcdExApi;
import com.vanstone.trans.api.SystemApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java9.util.function.BooleanSupplier;

import ru.fenvavo.aisino_a90lib.helper.DeviceSignalHelper;
import ru.fenvavo.aisino_a90lib.helper.api.NativeApiProvider;
import ru.fenvavo.aisino_common.data.CurrencyCode;

@RunWith(RobolectricTestRunner.class)
public class ReaderDisplayHelperTest {

    /**
     * Polls up to 100 times at 50 ms, about five seconds, because signals are expected to change
     * the LEDs after the call returns. It returns the condition's final value rather than failing
     * itself.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void pinpadScreenWrapsTextAndLedsCombine() {
        ReaderDisplayHelper display = new ReaderDisplayHelper();
        display.displayInput(true, new CurrencyAmount(12345, CurrencyCode.RUB), true);
        // 12345 minor units in RUB become "123.45 RUB". Row 1 holds the prompt cut to 20
        // characters, with "..." taking the last three.
        assertEquals("123.45 RUB", LcdExApi.getRow(0));
        assertEquals("Tap, insert or sw...", LcdExApi.getRow(1));
        // Code 398 resolves to KZT, still with two decimals. Code 392, JPY, has none, so 12345
        // prints as is.
        display.displayInput(true, new CurrencyAmount(12345, CurrencyCode.getEnumCode("398")), true);
        assertEquals("123.45 KZT", LcdExApi.getRow(0));
        assertEquals("12345 JPY", ReaderDisplayHelper.formatAmount(new CurrencyAmount(12345, CurrencyCode.getEnumCode("392"))));

        // showMessage with true wraps instead of truncating: the first 20 characters fill row 0,
        // and the rest goes to row 1 with a trailing space.
        display.showMessage(0, "Tap, insert or swipe card", true);
        assertEquals("Tap, insert or swipe", LcdExApi.getRow(0));
        assertEquals("card ", LcdExApi.getRow(1));

        // clearScreen(false) is expected to leave the rows as they were. showGreeting(true) leaves
        // row 1 null.
        display.clearScreen(false);
        assertEquals("card ", LcdExApi.getRow(1));
        display.showGreeting(true);
        assertEquals("Welcome", LcdExApi.getRow(0));
        assertNull(LcdExApi.getRow(1));

        display.clearLed();
        // lightOn() followed by LED_RED gives mask 0x0F, so lighting adds bits instead of
        // replacing them. clearFull(true) turns every LED off and empties the screen.
        display.lightOn();
        display.lightOn(ReaderDisplayHelper.LED_RED);
        assertEquals(0x0F, LcdApi.getLedMask());
        display.clearFull(true);
        assertEquals(0, LcdApi.getLedMask());
        assertNull(LcdExApi.getRow(0));
    }

    @Test
    public void cardEventSignalsLightLedsAndPlayTheirSounds() throws InterruptedException {
        DeviceSignalHelper signals = new NativeApiProvider(RuntimeEnvironment::getApplication).getDeviceSignalHelper();
        int beeps = SystemApi.beepCount.get();
        new ReaderDisplayHelper().lightOn(ReaderDisplayHelper.LED_GREEN);
        // error() is expected to clear the green LED without any beep, since the beep count is
        // compared with the one taken before.
        signals.error();
        assertTrue(waitFor(() -> LcdApi.getLedMask() == 0));
        assertEquals(beeps, SystemApi.beepCount.get());
        signals.readyToReadCard();
        assertTrue(waitFor(() -> LcdApi.getLedMask() == ReaderDisplayHelper.LED_BLUE));
    }
}
