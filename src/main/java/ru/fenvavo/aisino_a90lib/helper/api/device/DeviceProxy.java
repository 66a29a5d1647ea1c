/*
 * Entry point to the PED calls; DeviceApiProxy backs it with the terminal's SDK.
 */
package ru.fenvavo.aisino_a90lib.helper.api.device;

public interface DeviceProxy {
    PedApiInterface pedApi();
}
