package ru.fenvavo.cardreaderlib.enums;

/**
 * The method performed, byte 1 of the CVM results (9F34), lower six bits.
 */
public enum CvmResults {
    Fail(0x00),
    PlainPinPerformed(0x01),
    EncipherPinOnline(0x02),
    PlainPinAndSign(0x03),
    EncipherPinPerformed(0x04),
    EncipherPinAndSign(0x05),
    Sign(0x1E),
    NoCvm(0x1F);

    private final int code;

    CvmResults(int code) {
        this.code = code;
    }

    /**
     * Null for a method not listed here, such as 0x3F (no CVM performed).
     */
    public static CvmResults getByFirstByte(int firstByte) {
        for (CvmResults result : values()) {
            if (result.code == (firstByte & 0x3F)) {
                return result;
            }
        }
        return null;
    }
}
