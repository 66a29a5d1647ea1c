/*
 * Immutable input of the custom session key command, with every value fixed in the constructor.
 */
package ru.fenvavo.aisino_a90lib.commands.data;

/**
 * A hex session key, encrypted under the master key at masterKeyIndex, and the hex data to
 * protect with it.
 */
public class EncryptByCustomSessionKeyCommandData extends CommandData {

    /**
     * Picks whether the data is turned into a MAC or encrypted with 3DES under the session key.
     */
    public enum EncryptionAlgorithm {
        MAC,
        TRIPLE_DES
    }

    private final int masterKeyIndex;
    private final String key;
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final String finalStringToEncrypt;

    public EncryptByCustomSessionKeyCommandData(int masterKeyIndex, String key, EncryptionAlgorithm encryptionAlgorithm, String finalStringToEncrypt) {
        this.masterKeyIndex = masterKeyIndex;
        this.key = key;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.finalStringToEncrypt = finalStringToEncrypt;
    }

    public int getMasterKeyIndex() {
        return masterKeyIndex;
    }

    public String getKey() {
        return key;
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public String getFinalStringToEncrypt() {
        return finalStringToEncrypt;
    }

    @Override
    public String toString() {
        // The key and the data are left out, so logging this object shows neither of them.
        return "MasterKeyIndex: " + masterKeyIndex + " Algorithm: " + encryptionAlgorithm;
    }
}
