/*
 * Lays out a CustomKeyboard at 480 x 800, presses keys by sending touch-up events at computed
 * points, and checks that the PIN given to onEnter equals the digits the listener saw. The
 * listener keeps its own record of typed digits, dropping the last one on "<", so the test does
 * not depend on which digit each key shows.
 */
package ru.fenvavo.aisino_a90lib.keyboard;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.vanstone.page.widget.body.custom.IKeyBoard;
import com.vanstone.page.widget.body.custom.OnKeyBoardClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardTest {
    private final StringBuilder typed = new StringBuilder();
    private String entered;

    /** Keys 1-12 in a 3 x 4 grid below the PIN boxes, for a 480 x 800 keyboard with 6 boxes. */
    private static void press(CustomKeyboard keyboard, int key) {
        // Column is (key - 1) % 3, each column 160 wide (480 / 3), and +80 hits its center. Key 5
        // gives x = 160 * 1 + 80 = 240.
        float x = 160 * ((key - 1) % 3) + 80;
        // Four rows of 146.75 fill the 587 pixels from 213 down to 800, and +73 is about half a
        // row. Key 10 is in row 3, so y = 213 + 440.25 + 73 = 726.25.
        float y = 213 + 146.75f * ((key - 1) / 3) + 73;
        // Only ACTION_UP is sent, so a key is expected to register on release.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void typedDigitsGiveThePinOnEnter() {
        CustomKeyboard keyboard = new CustomKeyboard(RuntimeEnvironment.getApplication());
        keyboard.layout(0, 0, 480, 800);
        keyboard.setOnKeyBoardListener(new OnKeyBoardClickListener() {
            public void onKeyClick(int count) {
            }

            public void onKeyBoardClick(IKeyBoard keyBoard, String text) {
                if (text.matches("\\d")) {
                    typed.append(text);
                } else if (text.equals("<")) {
                    typed.setLength(typed.length() - 1);
                }
            }

            public void onEnter(String pin) {
                entered = pin;
            }
        });
        // Six presses yet a 4-digit PIN is expected, so the expected PIN comes from the listener's
        // record, not from the press count.
        for (int key : new int[]{1, 5, 10, 9, 11, 3}) {
            press(keyboard, key);
        }
        // Key 12 is expected to end entry and call onEnter.
        press(keyboard, 12);
        assertEquals(4, entered.length());
        assertEquals(typed.toString(), entered);
    }
}
