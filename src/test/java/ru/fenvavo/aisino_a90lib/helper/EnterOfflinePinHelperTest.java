/*
 * Checks offline PIN entry through the helper from NativeApiProvider, first on the built-in PED
 * with a keyboard callback that supplies a style, then on the pinpad, and checks the byte layout
 * of the pinpad prompt TLV. The static PedApi fields work in both directions. The test sets
 * offlinePinAnswer before a call and reads lastPrompt, lastTimeout, keyboardStyle and
 * keyboardTitle afterwards, so each call's assertions must follow that call.
 */
package ru.fenvavo.aisino_a90lib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vanstone.trans.api.PedApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.fenvavo.aisino_a90lib.helper.api.NativeApiProvider;
import ru.fenvavo.aisino_a90lib.helper.pinpad.management.PinpadPinPromptTlvBuilder;
import ru.fenvavo.aisino_a90lib.keyboard.AdditionalData;
import ru.fenvavo.aisino_a90lib.transaction.CurrencyAmount;
import ru.fenvavo.aisino_common.data.CurrencyCode;
import ru.fenvavo.aisino_common.handlers.VirtualPinKeyboardCallback;

@RunWith(RobolectricTestRunner.class)
public class EnterOfflinePinHelperTest {

    @Test
    public void offlinePinOnPedWithCustomisedKeyboardAndOnPinpad() {
        EnterOfflinePinHelper helper = new NativeApiProvider(RuntimeEnvironment::getApplication).getEnterOfflinePinHelper();
        // Answers on a separate thread through unlockAndReturnValue. The map's VirtualPinPadStyle
        // of 1 is what later shows up as PedApi.keyboardStyle.
        VirtualPinKeyboardCallback keyboard = synchronization -> new Thread(() ->
                synchronization.unlockAndReturnValue(new AdditionalData(Collections.singletonMap("VirtualPinPadStyle", 1)))).start();
        AtomicBoolean pinpadStarted = new AtomicBoolean();
        CurrencyAmount amount = new CurrencyAmount(12345, CurrencyCode.RUB);
        PedApi.offlinePinAnswer = 0;

        // Expected results: enterPin returns the offlinePinAnswer set above, the 30000 timeout
        // arrives as 30, and the card number is masked to its first six and last four digits. With
        // the eighth argument false, the pinpad-started callback never runs. Compared with the
        // second call, the fourth argument of 1 is what goes with the "Last PIN try" prompt.
        assertEquals(0, helper.enterPin(keyboard, amount, 0, 1, "4276550012345678", 30000, true, false, () -> pinpadStarted.set(true), null));
        assertEquals("Last PIN try", PedApi.lastPrompt);
        assertEquals(30, PedApi.lastTimeout);
        assertEquals(1, PedApi.keyboardStyle);
        assertEquals("427655******5678", PedApi.keyboardTitle);
        assertFalse(pinpadStarted.get());

        PedApi.offlinePinAnswer = -5;
        // With the eighth argument true the pinpad path runs. The started callback fires, the call
        // returns the -5 set above, and the prompt becomes the pinpad TLV built from the same
        // 30000 timeout, "Enter PIN", and 12345 minor units formatted as "123.45 RUB".
        assertEquals(-5, helper.enterPin(keyboard, amount, 0, 0, "4276550012345678", 30000, true, true, () -> pinpadStarted.set(true), null));
        assertTrue(pinpadStarted.get());
        assertEquals(new PinpadPinPromptTlvBuilder().build(30000, "Enter PIN", "123.45 RUB"), PedApi.lastPrompt);
    }

    @Test
    public void pinpadPromptTlvCarriesTimeoutLineAndMessageCutTo15Characters() {
        // The expected string is written element by element. The timeout of 30 appears as its hex
        // form 1E in the first element, and the 23-character message is cut to 15.
        assertEquals("01011E" + "020101" + "0312" + "0100" + "456E74657220796F75722050494E20" + "04",
                new PinpadPinPromptTlvBuilder().build(30, "Enter your PIN code now", "1.00 RUB"));
        // Cut to 15 bytes in the pinpad encoding (UTF-8 here), whole characters only: "Введите ".
        assertEquals("01011E" + "020101" + "0312" + "0100" + "D092D0B2D0B5D0B4D0B8D182D0B520" + "04",
                new PinpadPinPromptTlvBuilder().build(30, "Введите ПИН-код", "1.00 RUB"));
    }
}
