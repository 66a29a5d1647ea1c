package ru.fenvavo.mpos.service.network.request;

import ru.fenvavo.mpos.service.network.DeviceIdHolder;

/**
 * A request to the processing server. Every request goes to the same URL; the operation names
 * what the server is asked to do, and the device id says which terminal asks.
 */
public class BaseRequest {

    private final String operation;
    private final String deviceId;

    public BaseRequest(String operation) {
        this.operation = operation;
        this.deviceId = DeviceIdHolder.getInstance().getDeviceId();
    }
}
