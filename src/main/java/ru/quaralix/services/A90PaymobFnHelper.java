/*
 * Brings up the vendor terminal SDK and talks to its tax-control device through static methods
 * that share one stored Context and an open-port flag. init_1 runs init_2 and then init_3. init_2
 * points GlobalConstants.CurAppDir at the app files directory and broadcasts to one named process
 * if it is running. init_3 calls SystemInit_Api on a worker thread and waits for it. openPort and
 * closePort wrap the device open and close calls with a two-second pause, and exec sends a command
 * frame and returns the reply bytes, reopening the port after an error.
 */
package ru.quaralix.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.vanstone.trans.api.SystemApi;
import com.vanstone.trans.api.TaxControlApi;
import com.vanstone.trans.api.constants.GlobalConstants;
import com.vanstone.utils.CommonConvert;

import java.util.List;

import ru.quaralix.common.GhLogger;

public class A90PaymobFnHelper {
    /**
     * Read by exec, closePort1 and InitApiThread, and set by init_1, openPort and openPort1; exec
     * returns an empty array until it is set.
     */
    private static Context ctx = null;
    public static boolean smNvramInited = false;
    /**
     * Set after the open call even when that call reports a non-zero result, and cleared by a
     * close, so closePort1 skips the device only when no open was attempted since the last close.
     */
    private static boolean systemInited = false;
    private static boolean firstStart = true;
    public static void init_1(Context ctx) {
        A90PaymobFnHelper.ctx = ctx;


        init_2(ctx);
        init_3(ctx);
        GhLogger.log("a90fn", "INIT FINISHED " + ctx.toString());
    }

    public static void init_2(Context ctx) {
        GlobalConstants.CurAppDir = ctx.getFilesDir().getAbsolutePath();
        GhLogger.log("a90fn", "FN_INIT_1_path: " + ctx.getFilesDir().getAbsolutePath());
        ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        GhLogger.log("a90fn","APP: " + processes.size());
        // Each running process is matched by exact name; a match sends one broadcast carrying a
        // fixed name extra.
        for(ActivityManager.RunningAppProcessInfo process : processes) {
            GhLogger.log("a90fn","APP: " + process.processName);
            if(process.processName.equals("com.vanstone.insurance")) {
                Intent intent = new Intent();
                intent.setAction("com.vanstone.insurance.action");
                intent.putExtra("name","demouser");
                ctx.sendBroadcast(intent);
            }
        }
    }


    public static class InitApiThread extends Thread {
        @Override
        public void run() {
            // Depends on init_2 having set CurAppDir first; the path gets a trailing slash and a
            // NUL character before it is converted to bytes.
            String initPath = GlobalConstants.CurAppDir +
                    "/\0";
            GhLogger.log("a90fn", "Init in thread " + initPath);
            SystemApi.SystemInit_Api(0, CommonConvert.StringToBytes(initPath), ctx, new SdkInitStatus(ctx));
        }
    }
    public static void init_3(Context ctx) {
        try {
            InitApiThread initApiThread = new InitApiThread();
            initApiThread.start();
            // join blocks the caller until SystemInit_Api returns in the worker thread.
            initApiThread.join();
        }
        catch(Exception ex) {
            GhLogger.log("a90fn", "init3 exception: " + ex.toString());
        }
    }

    public static void apiExit(Context ctx) {
        SystemApi.SystemExit_Api();
    }

    public static boolean openPort(Context ctx) {
        A90PaymobFnHelper.ctx = ctx;
        boolean ret = openPort1(ctx);
        try{
            Thread.sleep(2000);
        }catch(Exception e){}
        return ret;
    }

    public static boolean closePort() {
        boolean ret = closePort1();
        try{
            Thread.sleep(2000);
        }catch(Exception e){}
        return ret;
    }

    public static boolean openPort1(Context ctx) {
        A90PaymobFnHelper.ctx = ctx;
        try {
            int ret;
            ret = TaxControlApi.TaxControlOpendev_Api();
            systemInited = true;
            return (ret == 0);
        }
        catch(Exception ex) {
            return false;
        }
    }

    public static boolean closePort1() {
        // Returns true without touching the device when no open was attempted or no context was
        // stored.
        if(!systemInited)
            return true;
        if(ctx == null)
            return true;
        try {
            int ret = 0;
            ret = TaxControlApi.TaxControlClosedev_Api();
            systemInited = false;
            return (ret == 0);
        }
        catch(Exception ex) {
            return false;
        }
    }


    public static byte[] exec(byte[] cmdData,int cmdlen) {
        byte[] result = new byte[0];
        try {
            if(ctx == null) {
                return result;
            }
        if(cmdData == null) {
            return result;
        }
        byte[] outbuf = new byte[2048];
        // The reply goes into a 2048-byte buffer, and the size the call returns decides how much
        // of it is copied out.
        int respSize = TaxControlApi.TaxControlSenddevWithTimeOut_Api(cmdData,outbuf,10000);
        if(respSize > 0) {
            result = new byte[respSize];
            System.arraycopy(outbuf,0,result,0,respSize);
        }
        else {
            // A zero size yields an empty array without reopening. For a negative size, closePort
            // and openPort each add a two-second pause, so the caller waits at least four seconds.
            result = new byte[0];
            // A negative size means a device error: reopen the port
            if (respSize < 0) {
                closePort();
                openPort(ctx);
            }
        }
        return result;
        }
        catch(Exception ex) {
            return result;
        }
    }

}
