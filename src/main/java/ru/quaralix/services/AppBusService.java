/*
 * Android service built on QtService, with a static helper that starts it through an explicit
 * Intent and logs each step. A null ComponentName from startService is logged as CN=NULL;
 * otherwise the component name and a started message are logged.
 */
package ru.quaralix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.qtproject.qt5.android.bindings.QtService;

public class AppBusService extends QtService
{
    public static void startAppBusService(Context ctx)
    {
        Log.i("BUS_STARTER", "Starting Appbus");
        Log.i("BUS_STARTER", "Context");
        Log.i("BUS_STARTER", ctx.toString());
        Log.i("BUS_STARTER", "Creating intent");
        Intent i = new Intent(ctx, AppBusService.class);
        Log.i("BUS_STARTER", "Intent");
        Log.i("BUS_STARTER", i.toString());
        Log.i("BUS_STARTER", "Starting service");
        // The returned ComponentName is what the log below reports as started or null.
        ComponentName cn = ctx.startService(i);
        Log.i("BUS_STARTER", "Component");
        if(cn == null)
            Log.i("BUS_STARTER", "CN=NULL");
        else {
            Log.i("BUS_STARTER", "CN=" + cn.toString());
            Log.i("BUS_STARTER", "Appbus started");
        }
    }
}
