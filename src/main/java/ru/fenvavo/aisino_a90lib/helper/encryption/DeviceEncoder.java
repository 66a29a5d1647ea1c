/*
 * Encrypts a byte array in the PED with the working key named by the encryption data, after the
 * optional corrector adjusts it. The result is the ciphertext, or an "EncryptionError" with the
 * PED's code.
 */
package ru.fenvavo.aisino_a90lib.helper.encryption;

import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.helper.api.device.DeviceProxy;
import ru.fenvavo.aisino_a90lib.utils.lambdas.Corrector;

/**
 * Encrypts data in the PED with a working key (3DES-ECB), after the corrector (e.g. padding).
 */
public class DeviceEncoder {
    private final DeviceProxy deviceProxy;
    private final Corrector<byte[]> corrector;
    private final DataForWorkingKeyEncryption.EncryptionData encryptionData;

    /**
     * Package-private, so instances are built from this package, as DeviceEncoderFactory does.
     */
    DeviceEncoder(DeviceProxy deviceProxy, Corrector<byte[]> corrector, DataForWorkingKeyEncryption.EncryptionData encryptionData) {
        this.deviceProxy = deviceProxy;
        this.corrector = corrector;
        this.encryptionData = encryptionData;
    }

    public AbstractResultWithError<byte[], ErrorWithCodeAndMessage> encode(byte[] data) {
        // With a null corrector the data goes to the PED as given. The corrector may change the
        // length, for example by padding 5 bytes to 8, and the output buffer is sized from this
        // corrected input.
        byte[] input = corrector == null ? data : corrector.correct(data);
        byte[] output = new byte[input.length];
        int code = deviceProxy.pedApi().PEDDes_Api(encryptionData.getKeyIndex(), 1, input, output);
        return code == 0
                ? new AbstractResultWithError<byte[], ErrorWithCodeAndMessage>(output, null) {}
                : new AbstractResultWithError<byte[], ErrorWithCodeAndMessage>(null, new ErrorWithCodeAndMessage("EncryptionError", code)) {};
    }
}
