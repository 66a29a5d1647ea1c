/*
 * A Qt-backed Android service with a static helper that starts it from any Context and logs each
 * step under the FRPRINT_STARTER tag.
 */
package ru.quaralix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.qtproject.qt5.android.bindings.QtService;

public class FrPrintService extends QtService {

    public static void startFrPrintService(Context context)
    {
        Log.i("FRPRINT_STARTER", "Starting FrPrintService");
        Log.i("FRPRINT_STARTER", "Context");
        Log.i("FRPRINT_STARTER", context.toString());
        Log.i("FRPRINT_STARTER", "Creating intent");
        Intent svc = new Intent(context, FrPrintService.class);
        Log.i("FRPRINT_STARTER", "Intent");
        Log.i("FRPRINT_STARTER", svc.toString());
        Log.i("FRPRINT_STARTER", "Starting service");
        // startService returns null when no matching service can be found, which the branch below
        // logs as CN=NULL.
        ComponentName cn = context.startService(svc);
        Log.i("FRPRINT_STARTER", "Component");
        if (cn == null)
        {
            Log.i("FRPRINT_STARTER", "CN=NULL");
        }
        else
        {
            Log.i("FRPRINT_STARTER", "CN="+cn.toString());
            Log.i("FRPRINT_STARTER", "FrPrintService started");
        }
    }

}
