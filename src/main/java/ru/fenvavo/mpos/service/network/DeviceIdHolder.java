/*
 * Process-wide holder of the Android ID read from Settings.Secure. init must run before
 * getInstance, which throws IllegalStateException otherwise, and every BaseRequest reads the id
 * through it.
 */
package ru.fenvavo.mpos.service.network;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id (Android's ANDROID_ID), which the server knows the terminal by.
 */
public class DeviceIdHolder {

    private static DeviceIdHolder instance;
    private final String deviceId;

    private DeviceIdHolder(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Each call reads the id again and replaces the instance; both static methods are synchronized
     * on the class.
     */
    public static synchronized void init(Context context) {
        instance = new DeviceIdHolder(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static synchronized DeviceIdHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Device id holder has not been initialized!");
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
