/*
 * Asks the PED for an online PIN under the PIN working key (slot 1) and the card PAN. The
 * encrypted block comes back as hex, or as a "PinEntryFailed" error with the PED's code.
 */
package ru.fenvavo.aisino_a90lib.helper;

import ru.fenvavo.aisino_a90lib.enums.Key;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.helper.encryption.AbstractResultWithError;
import ru.fenvavo.aisino_a90lib.helper.encryption.ErrorWithCodeAndMessage;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_a90lib.utils.TimeUtils;

/**
 * Online PIN on the PED: the PIN block (ISO format 0) encrypted with the PIN key, in hex.
 */
public class EnterPinHelper {
    private final ApiProvider apiProvider;

    public EnterPinHelper(ApiProvider apiProvider) {
        this.apiProvider = apiProvider;
    }

    public AbstractResultWithError<String, ErrorWithCodeAndMessage> enterOnlinePin(String pan, int timeout) {
        byte[] pinBlock = new byte[8];
        // The caller's timeout goes through TimeUtils.convertMilisecInSec, because
        // PEDGetPinBlock_Api takes seconds; pinBlock is read only when the status is 0.
        int code = apiProvider.getDeviceProxy().pedApi().PEDGetPinBlock_Api(Key.PIN.getIndex(), pan, pinBlock, TimeUtils.convertMilisecInSec(timeout));
        return code == 0
                ? new AbstractResultWithError<String, ErrorWithCodeAndMessage>(ByteUtils.bytesToHexString(pinBlock), null) {}
                : new AbstractResultWithError<String, ErrorWithCodeAndMessage>(null, new ErrorWithCodeAndMessage("PinEntryFailed", code)) {};
    }
}
