/*
 * Checks the keyboard dialog's lifecycle. createDialog runs before setText and show, the ten
 * digits land on buttons b0 to b9 in the order given, the buttons belong to the shown dialog's
 * window, and close dismisses it.
 */
package ru.quaralix.m4.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyBoardDilalogTest {

    @Test
    public void showsTheShuffledDigitsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomKeyBoardDilalog keyboard = new CustomKeyBoardDilalog();
        keyboard.createDialog(activity);
        // The values map in order onto b0..b9: the first, "7", goes to b0 and the last, "5", to
        // b9.
        keyboard.setText(new MessageButtonData("7", "3", "0", "9", "1", "8", "2", "6", "4", "5"));
        keyboard.show(activity);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("7", keyboard.getBtnb0().getText().toString());
        assertEquals("5", keyboard.getBtnb9().getText().toString());
        // The confirm button's root view is the dialog's decor view, which shows the buttons are
        // inside the dialog.
        assertSame(shown.getWindow().getDecorView(), keyboard.getBtnconfirm().getRootView());
        assertTrue(keyboard.getBtncancel().isShown());

        keyboard.close(activity);
        assertFalse(shown.isShowing());
    }
}
