package ru.fenvavo.cardreaderlib.data;

/**
 * A key and the check value to verify it against: the key (hex) as it comes encrypted under the
 * master key, its type and the master key's type (names such as "TPK", "TMAK").
 */
public class CheckKcvData {
    private final String kcv;
    private final String keyType;
    private final String keyValue;
    private final String masterKeyType;

    public CheckKcvData(String kcv, String keyType, String keyValue, String masterKeyType) {
        this.kcv = kcv;
        this.keyType = keyType;
        this.keyValue = keyValue;
        this.masterKeyType = masterKeyType;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getMasterKeyType() {
        return masterKeyType;
    }
}
