package ru.fenvavo.aisino_a90lib.helper.pinpad.management;

import com.vanstone.trans.api.PedApi;

import ru.fenvavo.aisino_a90lib.helper.api.device.PinpadApiInterface;
import ru.fenvavo.aisino_a90lib.helper.api.device.stub.PinpadApiStub;

/**
 * The link to the external pinpad: connection check (its serial number answers) and PIN requests.
 */
public class PinpadDriverClient {
    private final PinpadApiInterface pinpadApi = new PinpadApiStub();

    /**
     * Reads the serial number; when that fails, powers the pinpad off and on and tries once more.
     */
    public boolean checkConnectionWithTryingToRecconectIfNeed() {
        if (pinpadApi.PPReadPinPadSn_Api(new byte[32]) == 0) {
            return true;
        }
        pinpadApi.PPPowerOff_Api();
        pinpadApi.PPPowerOn_Api();
        return pinpadApi.PPReadPinPadSn_Api(new byte[32]) == 0;
    }

    public int requestOfflinePin(String promptTlv, byte[] pinBypass) {
        return PedApi.PPGetOfflinePin_Api(promptTlv, pinBypass);
    }
}
