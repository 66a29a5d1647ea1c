/*
 * QtService subclass with a static starter that launches it through an explicit Intent naming this
 * class and logs each step. A null ComponentName from startService is logged as CN=NULL; otherwise
 * the name and a started message are logged.
 */
package ru.quaralix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.qtproject.qt5.android.bindings.QtService;

public class FrHttpService extends QtService
{
    public static void startFrHttpService(Context ctx)
    {
        Log.i("FRHTTP_STARTER", "Starting FrHttp");
        Log.i("FRHTTP_STARTER", "Context");
        Log.i("FRHTTP_STARTER", ctx.toString());
        Log.i("FRHTTP_STARTER", "Creating intent");
        Intent i = new Intent(ctx, FrHttpService.class);
        Log.i("FRHTTP_STARTER", "Intent");
        Log.i("FRHTTP_STARTER", i.toString());
        Log.i("FRHTTP_STARTER", "Starting service");
        ComponentName cn = ctx.startService(i);
        Log.i("FRHTTP_STARTER", "Component");
        if(cn == null)
            Log.i("FRHTTP_STARTER", "CN=NULL");
        else {
            Log.i("FRHTTP_STARTER", "CN=" + cn.toString());
            Log.i("FRHTTP_STARTER", "FrHTTP started");
        }
    }
}
