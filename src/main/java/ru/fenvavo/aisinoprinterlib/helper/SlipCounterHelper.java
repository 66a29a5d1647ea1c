package ru.fenvavo.aisinoprinterlib.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Numbers the fiscal receipts of a shift, from 1; closing the day starts again. The count is kept
 * in the application's preferences.
 */
public class SlipCounterHelper {
    private static final String RECEIPT_NUMBER = "receiptNumber";
    private final SharedPreferences preferences;

    public SlipCounterHelper(Context context) {
        preferences = context.getSharedPreferences("aisino_printer", Context.MODE_PRIVATE);
    }

    public synchronized int nextReceiptNumber() {
        int number = preferences.getInt(RECEIPT_NUMBER, 0) + 1;
        preferences.edit().putInt(RECEIPT_NUMBER, number).apply();
        return number;
    }

    public synchronized void resetReceiptNumber() {
        preferences.edit().putInt(RECEIPT_NUMBER, 0).apply();
    }
}
