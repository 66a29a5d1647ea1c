package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * The working keys a reader encrypts with (each under the master key): PIN, MAC and data.
 */
public class EncryptionKeysConv {
    private String pinEncryptionKey;
    private String macGenerationKey;
    private String dataEncryptionKey;

    public String getPinEncryptionKey() {
        return pinEncryptionKey;
    }

    public void setPinEncryptionKey(String pinEncryptionKey) {
        this.pinEncryptionKey = pinEncryptionKey;
    }

    public String getMacGenerationKey() {
        return macGenerationKey;
    }

    public void setMacGenerationKey(String macGenerationKey) {
        this.macGenerationKey = macGenerationKey;
    }

    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    public void setDataEncryptionKey(String dataEncryptionKey) {
        this.dataEncryptionKey = dataEncryptionKey;
    }

    /**
     * Whether any key is set.
     */
    public boolean notEmpty() {
        return pinEncryptionKey != null || macGenerationKey != null || dataEncryptionKey != null;
    }
}
