package ru.fenvavo.utils.emv.taglib.utils;

public class IntegerUtils {

    /**
     * The unsigned value of the byte: (byte) 0x81 gives 129.
     */
    public static int byteToInt(byte value) {
        return value & 0xFF;
    }
}
