package ru.fenvavo.mpos.service.websockets.kcv;

/**
 * A key (hex, under its master key) and the check value the server expects for it; the types are
 * names {@link KeyTypeConverter} reads.
 */
public class KcvKeyData {

    private String kcv;
    private String keyType;
    private String keyValue;
    private String masterKeyType;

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
