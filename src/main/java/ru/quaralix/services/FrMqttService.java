/*
 * QtService subclass with static helpers to start it and to restart it, both through an explicit
 * Intent naming this class. The restart stops the service, sleeps two seconds on the calling
 * thread and starts it again, then logs whether a component name came back.
 */
package ru.quaralix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.qtproject.qt5.android.bindings.QtService;

public class FrMqttService extends QtService
{
    public static void startFrMqttService(Context ctx)
    {
        Log.i("MQTT_STARTER", "Starting FrMqtt");
        Log.i("MQTT_STARTER", "Context");
        Log.i("MQTT_STARTER", ctx.toString());
        Log.i("MQTT_STARTER", "Creating intent");
        Intent i = new Intent(ctx, FrMqttService.class);
        Log.i("MQTT_STARTER", "Intent");
        Log.i("MQTT_STARTER", i.toString());
        Log.i("MQTT_STARTER", "Starting service");
        ComponentName cn = ctx.startService(i);
        Log.i("MQTT_STARTER", "Component");
        if(cn == null)
            Log.i("MQTT_STARTER", "CN=NULL");
        else {
            Log.i("MQTT_STARTER", "CN=" + cn.toString());
            Log.i("MQTT_STARTER", "FrMqtt started");
        }
    }

    public static void restartFrMqttService(Context ctx) {
        try {
            Log.i("MQTT_RESTARTER", "Starting FrMqtt");
            Log.i("MQTT_RESTARTER", "Context");
            Log.i("MQTT_RESTARTER", ctx.toString());
            Log.i("MQTT_RESTARTER", "Creating intent");
            Intent i = new Intent(ctx, FrMqttService.class);
            Log.i("MQTT_RESTARTER", "Intent");
            Log.i("MQTT_RESTARTER", i.toString());
            Log.i("MQTT_RESTARTER", "Starting service");
            ctx.stopService(i);
            Log.i("MQTT_RESTARTER", "sleep before start service");
            // The calling thread blocks for the full two seconds between the stop request and the
            // new start.
            Thread.sleep(2000);
            Log.i("MQTT_RESTARTER", "after sleep");
            ComponentName cn = ctx.startService(i);
            Log.i("MQTT_STARTER", "Component");
            if (cn == null)
                Log.i("MQTT_RESTARTER", "CN=NULL");
            else {
                Log.i("MQTT_RESTARTER", "CN=" + cn.toString());
                Log.i("MQTT_RESTARTER", "FrMqtt started");
            }
        }
        catch(InterruptedException ex) {
            // An interrupt during the sleep skips the start, so the service stays stopped, and the
            // exception is only logged.
            Log.i("MQTT_RESTARTER error:",ex.toString());
        }
    }
}
