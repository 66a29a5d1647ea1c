// Stand-in for the terminal SDK's system API: the SDK session and the device's NVRAM, kept in memory.
package com.vanstone.trans.api;

import android.content.Context;

import com.vanstone.appsdk.api.system.SystemHandler;
import com.vanstone.appsdk.client.ISdkStatue;
import com.vanstone.appsdk.client.SdkApi;

import java.util.concurrent.atomic.AtomicInteger;

public class SystemApi {
    public static final int NVRAM_SIZE = 64 * 1024;
    private static final byte[] nvram = new byte[NVRAM_SIZE];
    /** Set when the device's SDK service cannot be reached, so that init fails. */
    public static volatile boolean sdkUnavailable;

    public static int SystemInit_Api(int mode, byte[] appDir, Context context, ISdkStatue status) {
        if (sdkUnavailable) {
            SdkApi.getInstance().setSystemHandler(null);
            status.sdkInitFailed();
            return -1;
        }
        if (SdkApi.getInstance().getSystemHandler() == null) {
            SdkApi.getInstance().setSystemHandler(new SystemHandler());
        }
        status.sdkInitSuccessed();
        return 0;
    }

    public static int SystemExit_Api() {
        SdkApi.getInstance().setSystemHandler(null);
        return 0;
    }

    /** Copies len bytes at offset into buffer; 0 when the SDK is not up or the range is outside the NVRAM. */
    public static int readNvRamFile_Api(int offset, byte[] buffer, int len) {
        if (!inRange(offset, len)) {
            return 0;
        }
        synchronized (nvram) {
            System.arraycopy(nvram, offset, buffer, 0, len);
        }
        return len;
    }

    public static int writeNvRamFile_Api(int offset, byte[] data, int len) {
        if (!inRange(offset, len)) {
            return 0;
        }
        synchronized (nvram) {
            System.arraycopy(data, 0, nvram, offset, len);
        }
        return len;
    }

    /** Beeps the buzzer; the beeps are counted for reading back. */
    public static void Beep_Api(int frequency, int durationMs) {
        beepCount.incrementAndGet();
    }

    public static final AtomicInteger beepCount = new AtomicInteger();

    private static boolean inRange(int offset, int len) {
        return SdkApi.getInstance().getSystemHandler() != null && offset >= 0 && len >= 0 && offset + len <= NVRAM_SIZE;
    }
}
