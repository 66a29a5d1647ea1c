/*
 * Hands out the device services the helpers share: the PED through getDeviceProxy, the display and
 * signal helpers, the Android context, a stopwatch, the online and offline PIN helpers and the
 * pinpad client. EnterPinHelper reaches the PED only through getDeviceProxy.
 */
package ru.fenvavo.aisino_a90lib.helper.api;

import ru.fenvavo.aisino_a90lib.helper.ContextHelper;
import ru.fenvavo.aisino_a90lib.helper.DeviceSignalHelper;
import ru.fenvavo.aisino_a90lib.helper.EnterOfflinePinHelper;
import ru.fenvavo.aisino_a90lib.helper.EnterPinHelper;
import ru.fenvavo.aisino_a90lib.helper.api.device.DeviceProxy;
import ru.fenvavo.aisino_a90lib.helper.pinpad.management.PinpadDriverClient;
import ru.fenvavo.aisino_a90lib.transaction.ReaderDisplayHelper;
import ru.fenvavo.aisino_a90lib.utils.test.StopWatch;

public interface ApiProvider {
    DeviceProxy getDeviceProxy();

    ReaderDisplayHelper getReaderDisplayHelper();

    DeviceSignalHelper getDeviceSignalHelper();

    ContextHelper getContextProvider();

    StopWatch getStopWatch();

    EnterPinHelper getEnterPinHelper();

    EnterOfflinePinHelper getEnterOfflinePinHelper();

    PinpadDriverClient getPinpadDriverClient();

    void clear();
}
