package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import ru.fenvavo.mpos.service.hardware.dto.KeyType;

/**
 * A key (hex, under its master key) and the check value to verify it against.
 */
public class CheckKcvDataConv {
    private final String kcv;
    private final KeyType keyType;
    private final String keyValue;
    private final KeyType masterKeyType;

    public CheckKcvDataConv(String kcv, KeyType keyType, String keyValue, KeyType masterKeyType) {
        this.kcv = kcv;
        this.keyType = keyType;
        this.keyValue = keyValue;
        this.masterKeyType = masterKeyType;
    }

    public String getKcv() {
        return kcv;
    }

    /**
     * The types go to the reader by name; null stays null.
     */
    public String getKeyType() {
        return keyType != null ? keyType.name() : null;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getMasterKeyType() {
        return masterKeyType != null ? masterKeyType.name() : null;
    }
}
