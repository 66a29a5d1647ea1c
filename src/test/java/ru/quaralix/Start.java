/*
 * Drives MainActivity through its full setup, sends the boot broadcast, and creates and starts
 * each service it queued, printing their names. After a fixed wait it prints smNvramInited. It
 * asserts nothing.
 */
package ru.quaralix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quaralix.cbcore.MainActivity;
import ru.quaralix.services.A90PaymobFnHelper;

/**
 * Starts the app on its host here, Robolectric (README: "Start"): the launcher activity, then
 * the boot broadcast and the services it starts. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("started activity " + activity.getClass().getName());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The main looper must be idled so the boot receiver runs and queues its service starts
        // before the loop drains them.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started services. Each recorded intent is resolved to its class
        // by name, then created and given onStartCommand with flags 0 and startId 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            System.out.println("started service " + service.getName());
        }
        // Any background work the services started gets 1.5 seconds. The printed flag shows only
        // what happened within that time.
        Thread.sleep(1500);
        System.out.println("WaitService polled the terminal SDK: initialised = " + A90PaymobFnHelper.smNvramInited);
    }
}
