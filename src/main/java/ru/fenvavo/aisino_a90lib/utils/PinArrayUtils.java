package ru.fenvavo.aisino_a90lib.utils;

public class PinArrayUtils {

    /**
     * PIN bypass is passed on only when the chip kernel asks for the PIN; otherwise, or without
     * data, the PED gets a single 0 (no bypass).
     */
    public static byte[] managePinBypassByte(boolean isCalledFromICR, byte[] pinByPass) {
        return isCalledFromICR && pinByPass != null && pinByPass.length > 0 ? pinByPass : new byte[]{0};
    }
}
