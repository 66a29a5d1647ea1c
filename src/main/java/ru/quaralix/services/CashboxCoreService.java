/*
 * QtService subclass with a static helper that starts it through an explicit Intent and logs each
 * step under one tag, including the returned component name.
 */
package ru.quaralix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.qtproject.qt5.android.bindings.QtService;

public class CashboxCoreService extends QtService
{
    public static void startCashboxCore(Context ctx)
    {
        Log.i("tag", "Starting CashboxCoreService");
        Log.i("tag", "Context");
        Log.i("tag", ctx.toString());
        Log.i("tag", "Creating intent");
        // The Intent names this class directly, so startService targets this service.
        Intent i = new Intent(ctx, CashboxCoreService.class);
        Log.i("tag", "Intent");
        Log.i("tag", i.toString());
        Log.i("tag", "Starting service");
        ComponentName cn = ctx.startService(i);
        Log.i("tag", "Component");
        Log.i("tag", cn.toString());
        Log.i("tag", "CashboxCoreService started");
    }
}
