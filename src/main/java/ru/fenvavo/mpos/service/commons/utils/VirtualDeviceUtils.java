package ru.fenvavo.mpos.service.commons.utils;

import android.os.Build;

/**
 * Checks of the device the service runs on.
 */
public class VirtualDeviceUtils {

    /**
     * Whether the device is a V1B18 terminal, which shows the host's result code apart from its
     * message.
     */
    public static boolean isV1B18() {
        return "V1B18".equalsIgnoreCase(Build.MODEL);
    }
}
