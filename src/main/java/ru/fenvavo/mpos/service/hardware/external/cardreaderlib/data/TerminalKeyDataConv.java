package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * A working key for the reader: its type name, the key (hex, under the master key) and its check
 * value (null for none).
 */
public class TerminalKeyDataConv {
    private final String keyType;
    private final String key;
    private final String kcv;

    public TerminalKeyDataConv(String keyType, String key, String kcv) {
        this.keyType = keyType;
        this.key = key;
        this.kcv = kcv;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getKey() {
        return key;
    }

    public String getKcv() {
        return kcv;
    }
}
