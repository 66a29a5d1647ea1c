package ru.fenvavo.aisino_common.command.results;

/**
 * Hex result of a MAC or 3DES encryption with the caller's session key.
 */
public class EncryptByCustomSessionKeyCommandResultData extends CommandResultData {
    private final String encryptedData;

    public EncryptByCustomSessionKeyCommandResultData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    @Override
    public String toString() {
        return "EncryptedData: " + encryptedData;
    }
}
