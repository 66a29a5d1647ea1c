package ru.fenvavo.mpos.service.hardware.configuration.data;

import ru.fenvavo.mpos.service.hardware.dto.KeyType;

/**
 * A terminal key to load into the reader: its type, the key (hex, under the master key) and its
 * check value (null for none).
 */
public class KeyData {
    private final KeyType keyType;
    private final String key;
    private final String kcv;

    public KeyData(KeyType keyType, String key, String kcv) {
        this.keyType = keyType;
        this.key = key;
        this.kcv = kcv;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public String getKey() {
        return key;
    }

    public String getKcv() {
        return kcv;
    }
}
