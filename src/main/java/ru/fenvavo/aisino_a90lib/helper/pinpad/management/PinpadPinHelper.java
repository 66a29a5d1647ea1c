package ru.fenvavo.aisino_a90lib.helper.pinpad.management;

/**
 * Offline PIN on the external pinpad, prompted with the pinpad's TLV.
 */
public class PinpadPinHelper {
    private final PinpadDriverClient pinpadDriverClient;

    public PinpadPinHelper(PinpadDriverClient pinpadDriverClient) {
        this.pinpadDriverClient = pinpadDriverClient;
    }

    public int requestOfflinePin(String message, String amount, int timeout, byte[] pinBypass) {
        return pinpadDriverClient.requestOfflinePin(new PinpadPinPromptTlvBuilder().build(timeout, message, amount), pinBypass);
    }
}
