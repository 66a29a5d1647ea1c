/*
 * Computes a MAC over text or hex data inside the PED with the working key chosen at construction.
 * The result is either the MAC in hex or an error that holds the PED's status code.
 */
package ru.fenvavo.aisino_a90lib.helper;

import ru.fenvavo.aisino_a90lib.enums.AnsiType;
import ru.fenvavo.aisino_a90lib.enums.DataFormat;
import ru.fenvavo.aisino_a90lib.helper.api.device.DeviceProxy;
import ru.fenvavo.aisino_a90lib.helper.encryption.AbstractResultWithError;
import ru.fenvavo.aisino_a90lib.helper.encryption.ErrorWithCodeAndMessage;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;

/**
 * MAC in the PED with the working key at keyIndex; the result is 8 bytes in hex.
 */
public class DeviceMacCalculator {
    private final DeviceProxy deviceProxy;
    private final int keyIndex;

    public DeviceMacCalculator(DeviceProxy deviceProxy, int keyIndex) {
        this.deviceProxy = deviceProxy;
        this.keyIndex = keyIndex;
    }

    public AbstractResultWithError<String, ErrorWithCodeAndMessage> calculateMac(String data, AnsiType ansiType, DataFormat dataFormat) {
        // With DataFormat.HEX the string is decoded as hex, so "0102" becomes 2 bytes; any other
        // format takes the string's own bytes.
        byte[] bytes = dataFormat == DataFormat.HEX ? ByteUtils.hexStringToBytes(data) : ByteUtils.stringToBytes(data);
        // The PED writes the 8-byte MAC into this buffer, which gives 16 hex characters on
        // success.
        byte[] mac = new byte[8];
        int code = deviceProxy.pedApi().PEDMac_Api(keyIndex, ansiType.getCode(), bytes, mac);
        return code == 0
                ? new AbstractResultWithError<String, ErrorWithCodeAndMessage>(ByteUtils.bytesToHexString(mac), null) {}
                : new AbstractResultWithError<String, ErrorWithCodeAndMessage>(null, new ErrorWithCodeAndMessage("MacError", code)) {};
    }
}
