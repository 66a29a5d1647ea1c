/*
 * Builds a numeric keypad as a plain Android Dialog without a layout file. createDialog creates
 * thirteen buttons in a three-column grid and keeps a reference to each in a field. show and close
 * display and dismiss the dialog only while the given activity is not finishing, and setText
 * relabels the ten digit keys from a MessageButtonData. The getters hand the created buttons to
 * callers. createDialog must run before show, setText or any getter is useful, because every field
 * stays null until then.
 */
package ru.quaralix.m4.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;

public class CustomKeyBoardDilalog {

    //создаем поле для диалогового окна и добавляем элементы

    Dialog dialog;
    /**
     * The grid that createDialog builds and installs as the dialog content.
     */
    View view;
    Button btnb0;
    Button btnb1;
    Button btnb2;
    Button btnb3;
    Button btnb4;
    Button btnb5;
    Button btnb6;
    Button btnb7;
    Button btnb8;
    Button btnb9;
    Button btncancel;
    Button btnconfirm;
    Button btnclean;


    //Создаем диалоговое окно на экране
    public void createDialog(Context context) {
        dialog = new Dialog(context);
        // With three columns and the buttons added in this order, the rows come out as 1 2 3, 4 5
        // 6, 7 8 9, then erase, 0 and enter, with cancel alone on a fifth row.
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        btnb1 = addButton(keys, "1");
        btnb2 = addButton(keys, "2");
        btnb3 = addButton(keys, "3");
        btnb4 = addButton(keys, "4");
        btnb5 = addButton(keys, "5");
        btnb6 = addButton(keys, "6");
        btnb7 = addButton(keys, "7");
        btnb8 = addButton(keys, "8");
        btnb9 = addButton(keys, "9");
        btnclean = addButton(keys, "Стереть");
        btnb0 = addButton(keys, "0");
        btnconfirm = addButton(keys, "Ввод");
        btncancel = addButton(keys, "Отмена");
        view = keys;
        dialog.setContentView(view);
    }

    /**
     * Creates each button from the grid's own context, labels it and appends it, so its grid
     * position follows the call order.
     */
    private Button addButton(ViewGroup keys, String text) {
        Button button = new Button(keys.getContext());
        button.setText(text);
        keys.addView(button);
        return button;
    }

    //отображаем диалоговое окно на экране

    public void show(Activity activity) {
        // dialog is not null-checked here as it is in close, so createDialog must have been called
        // first.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    // закрываем диалоговое окно на экране
    public void close(Activity activity) {
        if (!activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // заполняем кнопки кастомной клавиатуры
    public void setText(MessageButtonData messageButtonData) {

        // Only the ten digit keys are relabelled; erase, enter and cancel keep their labels.
        // Concatenating with an empty string turns whatever each getter returns into text.
        btnb1.setText("" + messageButtonData.getBtnb1());
        btnb2.setText("" + messageButtonData.getBtnb2());
        btnb3.setText("" + messageButtonData.getBtnb3());
        btnb4.setText("" + messageButtonData.getBtnb4());
        btnb5.setText("" + messageButtonData.getBtnb5());
        btnb6.setText("" + messageButtonData.getBtnb6());
        btnb7.setText("" + messageButtonData.getBtnb7());
        btnb8.setText("" + messageButtonData.getBtnb8());
        btnb9.setText("" + messageButtonData.getBtnb9());
        btnb0.setText("" + messageButtonData.getBtnb0());

    }

    public Button getBtnb1() {
        return btnb1;
    }

    public Button getBtnb2() {
        return btnb2;
    }

    public Button getBtnb3() {
        return btnb3;
    }

    public Button getBtnb4() {
        return btnb4;
    }

    public Button getBtnb5() {
        return btnb5;
    }

    public Button getBtnb6() {
        return btnb6;
    }

    public Button getBtnb7() {
        return btnb7;
    }

    public Button getBtnb8() {
        return btnb8;
    }

    public Button getBtnb9() {
        return btnb9;
    }

    public Button getBtnb0() {
        return btnb0;
    }

    public Button getBtncancel() {
        return btncancel;
    }

    public Button getBtnconfirm() {
        return btnconfirm;
    }

    public Button getBtnclean() {
        return btnclean;
    }
}
