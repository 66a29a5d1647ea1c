/*
 * An immutable holder for one output string, set by the constructor and read back unchanged.
 */
package ru.fenvavo.cardreaderlib.data;

public class EncryptByCustomSessionKeyResultData {
    private final String encryptedData;

    public EncryptByCustomSessionKeyResultData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getEncryptedData() {
        return encryptedData;
    }
}
