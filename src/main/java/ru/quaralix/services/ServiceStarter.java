/*
 * A broadcast receiver that starts seven services, in a fixed order, each time it receives a
 * broadcast. It uses one explicit intent per service.
 */
package ru.quaralix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent appBusIntent = new Intent("ru.quaralix.services.AppBusService");
        // setClass makes the intent explicit, so the class picks the target; the action string
        // only carries the service name.
        appBusIntent.setClass(context, AppBusService.class);
        // If the service is already running, startService does not create a second instance;
        // Android delivers the intent to the running one. Repeated broadcasts are therefore
        // harmless.
        context.startService(appBusIntent);

        Intent printIntent = new Intent("ru.quaralix.services.FrPrintService");
        printIntent.setClass(context, FrPrintService.class);
        context.startService(printIntent);


        Intent coreIntent = new Intent("ru.quaralix.services.FrCoreService");
        coreIntent.setClass(context, FrCoreService.class);
        context.startService(coreIntent);

        Intent cashboxCoreIntent = new Intent("ru.quaralix.services.CashboxCoreService");
        cashboxCoreIntent.setClass(context, CashboxCoreService.class);
        context.startService(cashboxCoreIntent);


        Intent waitIntent = new Intent("ru.quaralix.services.WaitService");
        waitIntent.setClass(context, WaitService.class);
        context.startService(waitIntent);


        //STARTING WEB SERVICE
        Intent httpIntent = new Intent("ru.quaralix.services.FrHttpService");
        httpIntent.setClass(context, FrHttpService.class);
        context.startService(httpIntent);

        //STARTING MQTT SERVICE
        Intent mqttIntent = new Intent("ru.quaralix.services.FrMqttService");
        mqttIntent.setClass(context, FrMqttService.class);
        context.startService(mqttIntent);

    }
}
