package ru.fenvavo.cardreaderlib.data;

/**
 * Hex data to protect with a session key given by the host (hex, under the master key), and the
 * algorithm: "MAC" or "TRIPLE_DES".
 */
public class EncryptByCustomSessionKeyData {
    private final String data;
    private final String key;
    private final String algorithm;

    public EncryptByCustomSessionKeyData(String data, String key, String algorithm) {
        this.data = data;
        this.key = key;
        this.algorithm = algorithm;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
