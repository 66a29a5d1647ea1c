package ru.fenvavo.cardreaderlib.data;

/**
 * A working key for the reader: its type (TPK, TMAK or TDK), the key under the master key (hex)
 * and its check value (null for none).
 */
public class TerminalKeyData {
    private final String keyType;
    private final String key;
    private final String kcv;

    public TerminalKeyData(String keyType, String key, String kcv) {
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
