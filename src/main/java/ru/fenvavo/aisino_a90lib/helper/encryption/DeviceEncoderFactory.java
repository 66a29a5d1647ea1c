/*
 * Shares one DeviceProxy and one default corrector across the encoders it builds.
 */
package ru.fenvavo.aisino_a90lib.helper.encryption;

import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.helper.api.device.DeviceProxy;
import ru.fenvavo.aisino_a90lib.utils.lambdas.Corrector;

/**
 * Builds PED encoders; an encoder without its own corrector uses the factory's (null: data as is).
 */
public class DeviceEncoderFactory {
    private final Corrector<byte[]> defaultCorrector;
    private final DeviceProxy deviceProxy;

    public DeviceEncoderFactory(Corrector<byte[]> defaultCorrector, DeviceProxy deviceProxy) {
        this.defaultCorrector = defaultCorrector;
        this.deviceProxy = deviceProxy;
    }

    public DeviceEncoder createEncoder(Corrector<byte[]> corrector, DataForWorkingKeyEncryption.EncryptionData encryptionData) {
        // A per-call corrector takes precedence over the factory's default for that encoder only.
        return new DeviceEncoder(deviceProxy, corrector != null ? corrector : defaultCorrector, encryptionData);
    }
}
