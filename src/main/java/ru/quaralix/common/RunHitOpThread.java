package ru.quaralix.common;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Hides the top bar: collapses the status-bar panel that the "storka" page expands. Errors are
 * swallowed, as the caller's are.
 */
public class RunHitOpThread extends Thread {
    private final Context context;

    public RunHitOpThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse = Class.forName("android.app.StatusBarManager").getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            GhLogger.log("settings", "hitob: " + e);
        }
    }
}
