/*
 * Waits for the vendor SDK API service to appear. One second after creation, and then every ten
 * seconds, a timer task calls A90PaymobFnHelper.init_1 and scans the running services for that
 * class name. Once it is found, the service stops itself. onDestroy cancels the timer, calls
 * apiExit and starts FrCoreService. Binding is not supported.
 */
package ru.quaralix.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import ru.quaralix.common.GhLogger;

public class WaitService extends Service {
    private Timer mTimer;
    private WaitTimerTask timerTask;
    /**
     * Holds the service itself as a Context, set in onCreate. The timer task and onDestroy use it.
     */
    private Context m_instance = null;


    class WaitTimerTask extends TimerTask {
        public void run() {
            try {
                // init_1 runs on every tick before the scan, until the service stops.
                A90PaymobFnHelper.init_1(m_instance);
                ActivityManager manager = (ActivityManager) m_instance.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                    GhLogger.log("a90fn", "Running service: " + runningServiceInfo.service.getClassName());
                    if ("com.vanstone.appsdk.services.SdkApiServices".equals(runningServiceInfo.service.getClassName())) {
                        GhLogger.log("a90fn", "API_SERVICE_DETECTED");
                        // stopSelf leads to onDestroy, but the loop has no break, so the remaining
                        // entries are still logged.
                        WaitService.this.stopSelf();
                    }
                }

            }
            catch (Exception e)
            {
                // Catching here matters because an unchecked exception thrown from a TimerTask
                // ends the Timer's thread. Catching it keeps the retry going on the next tick.
                GhLogger.log("a90fn", "Init for wait exception: " + e.toString());
            }
        }
    }

    public WaitService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        GhLogger.log("a90fn", "Error: not implemented bind requested");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static String getSdCardPath()
    {
        return Environment.getExternalStorageDirectory().toString();
    }

    @Override
    public void onDestroy() {
        // Cancel stops any further ticks; a tick that is already running is allowed to finish.
        mTimer.cancel();
        GhLogger.log("a90fn", "Service stopped. Timer canceled");
        A90PaymobFnHelper.apiExit(m_instance);
        // The action string differs from the one in ServiceStarter, but setClass still makes
        // FrCoreService the target.
        Intent coreIntent = new Intent("ru.quaralix.common.FrCoreService");
        coreIntent.setClass(m_instance, FrCoreService.class);
        m_instance.startService(coreIntent);
        GhLogger.log("ma", "START_FISCAL");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_instance = this;
        GhLogger.log("a90fn", "WaitService started: v1.0");
        mTimer = new Timer();
        timerTask = new WaitTimerTask();
        // The first run comes after 1000 ms, then one every 10000 ms on the Timer's own background
        // thread.
        mTimer.schedule(timerTask, 1000, 10000);
    }

}
