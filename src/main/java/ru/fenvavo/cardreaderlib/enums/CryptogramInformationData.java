/*
 * Maps each cryptogram type of tag 9F27 to the hex string of its byte value, which getHexValue
 * returns.
 */
package ru.fenvavo.cardreaderlib.enums;

/**
 * Cryptogram type of tag 9F27.
 */
public enum CryptogramInformationData {
    AAC("00"),
    TC("40"),
    ARQC("80"),
    AAR("C0");

    private final String hexValue;

    CryptogramInformationData(String hexValue) {
        this.hexValue = hexValue;
    }

    public String getHexValue() {
        return hexValue;
    }
}
