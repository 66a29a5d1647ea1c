/*
 * Carries one key-write request: the key value, its length, the KCV check mode and buffer, and the
 * source and destination key types. Instances are made only through the nested Builder. Its
 * constructor takes all six values at once, and build copies them into a new object with no checks
 * or defaults. The result exposes the values through getters only.
 */
package ru.fenvavo.aisino_a90lib.commands.data;

import ru.fenvavo.aisino_a90lib.enums.KcvCheckMode;
import ru.fenvavo.aisino_a90lib.enums.Key;

public class WriteKeyCommandData extends CommandData {

    private String key;
    private int keyLength;
    private KcvCheckMode kcvCheckMode;
    private String kcvCheckBuf;
    private Key srcKeyType;
    private Key dstKeyType;

    /**
     * Private, so the Builder is the only way to create an instance; each field is copied straight
     * from it.
     */
    private WriteKeyCommandData(Builder builder) {
        this.keyLength = builder.keyLength;
        this.kcvCheckBuf = builder.kcvCheckBuf;
        this.kcvCheckMode = builder.kcvCheckMode;
        this.srcKeyType = builder.srcKeyType;
        this.dstKeyType = builder.dstKeyType;
        this.key = builder.key;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public KcvCheckMode getKcvCheckMode() {
        return kcvCheckMode;
    }

    public String getKcvCheckBuf() {
        return kcvCheckBuf;
    }

    public Key getSrcKeyType() {
        return srcKeyType;
    }

    public Key getDstKeyType() {
        return dstKeyType;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        // The KCV mode and buffer are not printed; null key types show as "null".
        return String.format("Key: %s Key length: %s Source key: %s Destination key: %s", key, keyLength, srcKeyType == null ? "null" : srcKeyType.name(), dstKeyType == null ? "null" : dstKeyType.name());
    }


    public static class Builder {

        private String key;
        private int keyLength;
        private KcvCheckMode kcvCheckMode;
        private String kcvCheckBuf;
        private Key srcKeyType;
        private Key dstKeyType;

        /**
         * Stores every value as given; keyLength is not compared with the key string.
         */
        public Builder(String key,
                       KcvCheckMode kcvCheckMode,
                       String kcvCheckBuf,
                       Key srcKeyType,
                       Key dstKeyType,
                       int keyLength) {
            this.keyLength = keyLength;
            this.kcvCheckBuf = kcvCheckBuf;
            this.kcvCheckMode = kcvCheckMode;
            this.srcKeyType = srcKeyType;
            this.dstKeyType = dstKeyType;
            this.key = key;
        }

        /**
         * Each call makes a new, separate instance from the builder's current values.
         */
        public WriteKeyCommandData build() {
            return new WriteKeyCommandData(this);
        }
    }
}
