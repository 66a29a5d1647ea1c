/*
 * Wraps the result of encrypting data with a session key as one immutable string.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

public class EncryptByCustomSessionKeyResultDataConv {
    private final String encryptedData;

    public EncryptByCustomSessionKeyResultDataConv(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    /**
     * Includes the full value, and a null result prints as "encryptedData: null".
     */
    @Override
    public String toString() {
        return "encryptedData: " + encryptedData;
    }
}
