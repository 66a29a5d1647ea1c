/*
 * Carries a request to load a TIK for a key group: group index, encryption type, key, KSN, and KCV
 * check mode and buffer. The nested Builder collects all of these in its constructor. build passes
 * them to the private constructor, which also works out the key length in bytes from the key
 * string. There are no setters, so the values stay as built.
 */
package ru.fenvavo.aisino_a90lib.commands.data;

import ru.fenvavo.aisino_a90lib.enums.DukptPinKeyEncryptType;
import ru.fenvavo.aisino_a90lib.enums.KcvCheckMode;

public class WriteTikCommandData extends CommandData {

    /**
     * Group index from the builder, stored unchanged.
     */
    private int groupIndex;
    // Ключ
    private String key;
    // KSN для ключа TIK
    private String ksn;
    // Длина ключа в байтах
    private int keyLength;
    // Тип шифрования
    private DukptPinKeyEncryptType encryptType;
    // Контрольное значение
    private String kcvCheckBuf;

    private KcvCheckMode kcvCheckMode;

    private WriteTikCommandData(Builder builder) {
        this.groupIndex = builder.groupIndex;
        this.encryptType = builder.encryptType;
        this.key = builder.key;
        this.ksn = builder.ksn;
        this.kcvCheckBuf = builder.kcvCheckBuf;
        this.kcvCheckMode = builder.kcvCheckMode;
        // Counts two characters of the key string per byte, so a 32-character key gives 16. A null
        // key throws NullPointerException here. An odd length rounds down, so 33 characters also
        // give 16.
        this.keyLength = key.length() / 2;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public DukptPinKeyEncryptType getEncryptType() {
        return encryptType;
    }

    public String getKey() {
        return key;
    }

    public String getKsn() {
        return ksn;
    }

    public KcvCheckMode getKcvCheckMode() {
        return kcvCheckMode;
    }

    public String getKcvCheckBuf() {
        return kcvCheckBuf;
    }

    /**
     * Prints only the key, KSN and encryption type; a null encryption type shows as "null".
     */
    @Override
    public String toString() {
        return String.format("Key: %s Ksn: %s EncryptionType: %s", key, ksn, encryptType == null ? "null" : encryptType.name());
    }


    public static class Builder {

        private int groupIndex;
        private DukptPinKeyEncryptType encryptType;
        private String key;
        private String ksn;
        private KcvCheckMode kcvCheckMode;
        private String kcvCheckBuf;

        /**
         * Stores the values without validation. The key is first used when build runs the private
         * constructor, which takes its length.
         */
        public Builder(int groupIndex,
                       DukptPinKeyEncryptType encryptType,
                       String key,
                       String ksn,
                       KcvCheckMode kcvCheckMode,
                       String kcvCheckBuf) {
            this.groupIndex = groupIndex;
            this.encryptType = encryptType;
            this.key = key;
            this.ksn = ksn;
            this.kcvCheckBuf = kcvCheckBuf;
            this.kcvCheckMode = kcvCheckMode;
        }

        public WriteTikCommandData build() {
            return new WriteTikCommandData(this);
        }
    }
}
