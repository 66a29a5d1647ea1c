/*
 * Connects PedApiInterface to the terminal's SDK. Each call goes straight to the static PedApi
 * method of the same name, with its arguments and status code passed through unchanged.
 */
package ru.fenvavo.aisino_a90lib.helper.api.device.real;

import com.vanstone.trans.api.PedApi;

import ru.fenvavo.aisino_a90lib.helper.api.device.DeviceProxy;
import ru.fenvavo.aisino_a90lib.helper.api.device.PedApiInterface;

/**
 * The terminal's own PED, reached through the SDK.
 */
public class DeviceApiProxy implements DeviceProxy {

    /**
     * A single adapter instance, created with the proxy and returned by every pedApi() call, so
     * callers may hold on to it; it keeps no state of its own.
     */
    private final PedApiInterface pedApi = new PedApiInterface() {
        @Override
        public int PEDWriteMKey_Api(int index, int mode, byte[] key) {
            return PedApi.PEDWriteMKey_Api(index, mode, key);
        }

        @Override
        public int PEDWriteWKey_Api(int masterIndex, int workIndex, int mode, byte[] key) {
            return PedApi.PEDWriteWKey_Api(masterIndex, workIndex, mode, key);
        }

        @Override
        public int PEDWriteTIK_Api(int group, int mode, byte[] key, byte[] ksn) {
            return PedApi.PEDWriteTIK_Api(group, mode, key, ksn);
        }

        @Override
        public int PEDKcv_Api(int keySet, int index, byte[] kcv) {
            return PedApi.PEDKcv_Api(keySet, index, kcv);
        }

        @Override
        public int PEDMac_Api(int workIndex, int mode, byte[] data, byte[] mac) {
            return PedApi.PEDMac_Api(workIndex, mode, data, mac);
        }

        @Override
        public int PEDDes_Api(int workIndex, int mode, byte[] input, byte[] output) {
            return PedApi.PEDDes_Api(workIndex, mode, input, output);
        }

        // timeoutSec is passed on as it is; EnterPinHelper converts its timeout before the call
        // and supplies an 8-byte pinBlock.
        @Override
        public int PEDGetPinBlock_Api(int workIndex, String pan, byte[] pinBlock, int timeoutSec) {
            return PedApi.PEDGetPinBlock_Api(workIndex, pan, pinBlock, timeoutSec);
        }
    };

    @Override
    public PedApiInterface pedApi() {
        return pedApi;
    }
}
