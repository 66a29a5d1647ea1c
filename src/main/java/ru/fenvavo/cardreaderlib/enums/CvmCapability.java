package ru.fenvavo.cardreaderlib.enums;

/**
 * Cardholder verification capability, byte 2 of the terminal capabilities (9F33).
 */
public enum CvmCapability {
    PlainPin(0x80),
    EncipheredPinOnline(0x40),
    Signature(0x20),
    EncipheredPinOffline(0x10),
    NoCvm(0x08);

    private final int value;

    CvmCapability(int value) {
        this.value = value;
    }

    /**
     * The capability when the byte names exactly one; null otherwise.
     */
    public static CvmCapability getBySecondByte(int secondByte) {
        for (CvmCapability capability : values()) {
            if (capability.value == secondByte) {
                return capability;
            }
        }
        return null;
    }
}
