package ru.quaralix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts all app services whenever this receiver is triggered. setClass makes each intent
 * explicit, so the action string does not pick the target.
 */
public class ServiceStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent svc = new Intent("ru.quaralix.services.AppBusService");
        svc.setClass(context, AppBusService.class);
        context.startService(svc);

        Intent svcp = new Intent("ru.quaralix.services.FrPrintService");
        svcp.setClass(context, FrPrintService.class);
        context.startService(svcp);


        // FrCoreService is started here and again from WaitService.onDestroy.
        Intent svc2 = new Intent("ru.quaralix.services.FrCoreService");
        svc2.setClass(context, FrCoreService.class);
        context.startService(svc2);

        Intent csvc = new Intent("ru.quaralix.services.CashboxCoreService");
        csvc.setClass(context, CashboxCoreService.class);
        context.startService(csvc);


        // WaitService keeps polling until the vendor SDK service is running, then stops itself.
        Intent svc8 = new Intent("ru.quaralix.services.WaitService");
        svc8.setClass(context, WaitService.class);
        context.startService(svc8);


        //STARTING WEB SERVICE
        Intent svcw = new Intent("ru.quaralix.services.FrHttpService");
        svcw.setClass(context, FrHttpService.class);
        context.startService(svcw);

        //STARTING MQTT SERVICE
        Intent svcm = new Intent("ru.quaralix.services.FrMqttService");
        svcm.setClass(context, FrMqttService.class);
        context.startService(svcm);

    }
}
