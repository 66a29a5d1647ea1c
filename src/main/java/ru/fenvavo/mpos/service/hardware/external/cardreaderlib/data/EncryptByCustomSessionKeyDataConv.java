package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * Hex data, the session key (hex, under the master key) and the algorithm: "MAC" or
 * "TRIPLE_DES".
 */
public class EncryptByCustomSessionKeyDataConv {
    private final String data;
    private final String key;
    private final String algorithm;

    public EncryptByCustomSessionKeyDataConv(String data, String key, String algorithm) {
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
