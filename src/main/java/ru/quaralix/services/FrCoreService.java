/*
 * QtService subclass with static helpers that start and stop it through an explicit Intent naming
 * this class. The starter logs each step and whether startService returned a component name.
 */
package ru.quaralix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.qtproject.qt5.android.bindings.QtService;

public class FrCoreService extends QtService
{
    public static void startFrCoreService(Context ctx)
    {
        Log.i("CORE_STARTER", "Starting FrCore");
        Log.i("CORE_STARTER", "Context");
        Log.i("CORE_STARTER", ctx.toString());
        Log.i("CORE_STARTER", "Creating intent");
        Intent i = new Intent(ctx, FrCoreService.class);
        Log.i("CORE_STARTER", "Intent");
        Log.i("CORE_STARTER", i.toString());
        Log.i("CORE_STARTER", "Starting service");
        ComponentName cn = ctx.startService(i);
        Log.i("CORE_STARTER", "Component");
        if(cn == null)
            Log.i("CORE_STARTER", "CN=NULL");
        else {
            Log.i("CORE_STARTER", "CN=" + cn.toString());
            Log.i("CORE_STARTER", "FrCore started");
        }
    }

    public static void stopFrCoreService(Context ctx) {
        // Built the same way as in the starter, so stopService addresses the same component that
        // startService launched.
        Intent i = new Intent(ctx,FrCoreService.class);
        ctx.stopService(i);
        Log.i("CORE_STOPPER", "after stop");
    }
}
