/*
 * Checks the service wiring. The boot broadcast starts seven services in a fixed order. The static
 * helpers queue the right start and stop intents. WaitService, with the SDK's service listed as
 * running, initialises the SDK, starts FrCoreService and stops itself. A failed SDK init clears
 * smNvramInited. Robolectric records start and stop intents without running them, so
 * startedServices drains the queue and each check sees only starts made since the last drain.
 */
package ru.quaralix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.vanstone.appsdk.client.SdkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Pops every recorded start and returns the short class names in start order, or an empty list
     * if there were none.
     */
    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getShortClassName());
        }
        return started;
    }

    @Test
    public void bootStartsEveryService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The main looper must be idled so the boot receiver runs before the queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ru.quaralix.services.AppBusService", "ru.quaralix.services.FrPrintService",
                "ru.quaralix.services.FrCoreService", "ru.quaralix.services.CashboxCoreService",
                "ru.quaralix.services.WaitService", "ru.quaralix.services.FrHttpService",
                "ru.quaralix.services.FrMqttService"), startedServices());
    }

    @Test
    public void staticHelpersStartStopAndRestart() {
        AppBusService.startAppBusService(app);
        FrPrintService.startFrPrintService(app);
        FrCoreService.startFrCoreService(app);
        CashboxCoreService.startCashboxCore(app);
        FrHttpService.startFrHttpService(app);
        FrMqttService.startFrMqttService(app);
        // Six helpers queue six starts; WaitService has no helper here.
        assertEquals(6, startedServices().size());

        FrCoreService.stopFrCoreService(app);
        assertEquals(FrCoreService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // Restart queues a stop and then a start. The stop is popped here, and the start is what
        // the next drain returns.
        FrMqttService.restartFrMqttService(app);
        assertEquals(FrMqttService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(Collections.singletonList("ru.quaralix.services.FrMqttService"), startedServices());
    }

    @Test
    public void waitServiceInitsTheSdkThenHandsOverToTheFiscalCore() throws Exception {
        // Lists the SDK package's service among the running services through the ActivityManager
        // shadow.
        ActivityManager.RunningServiceInfo sdkService = new ActivityManager.RunningServiceInfo();
        sdkService.service = new ComponentName("com.vanstone.appsdk", "com.vanstone.appsdk.services.SdkApiServices");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(sdkService));
        // The flag is reset so the later assertion shows that this run set it.
        A90PaymobFnHelper.smNvramInited = false;

        // Only create is called. The service's work is seen to finish through stopSelf, so the
        // test polls for that in 50 ms steps for up to 5 seconds.
        ServiceController<WaitService> controller = Robolectric.buildService(WaitService.class).create();
        long deadline = System.currentTimeMillis() + 5000;
        while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(A90PaymobFnHelper.smNvramInited);
        // Initialisation points CurAppDir at the app's files directory.
        assertEquals(app.getFilesDir().getAbsolutePath(), com.vanstone.trans.api.constants.GlobalConstants.CurAppDir);

        controller.destroy();
        // After destroy the SDK's system handler is cleared, and FrCoreService is the only service
        // that was started.
        assertNull(SdkApi.getInstance().getSystemHandler());
        assertEquals(Collections.singletonList("ru.quaralix.services.FrCoreService"), startedServices());
    }

    @Test
    public void failedSdkInitClearsTheFlag() {
        // sdkUnavailable is static, so finally resets it for the other tests.
        com.vanstone.trans.api.SystemApi.sdkUnavailable = true;
        try {
            // The flag is preset to true so the test shows that init_1 clears it on failure.
            A90PaymobFnHelper.smNvramInited = true;
            A90PaymobFnHelper.init_1(app);
            assertFalse(A90PaymobFnHelper.smNvramInited);
        } finally {
            com.vanstone.trans.api.SystemApi.sdkUnavailable = false;
        }
    }
}
