/*
 * Names the PED key that encrypts the data read from a card: an encryption type and a key slot
 * index. Both are held in the nested EncryptionData and fixed at construction.
 */
package ru.fenvavo.aisino_a90lib.data;

import ru.fenvavo.aisino_a90lib.enums.EncryptType;

/**
 * The working key that encrypts card data (track 2) read from the card.
 */
public class DataForWorkingKeyEncryption {
    private final EncryptionData dataEncryption;

    public DataForWorkingKeyEncryption(EncryptionData dataEncryption) {
        this.dataEncryption = dataEncryption;
    }

    public EncryptionData getDataEncryption() {
        return dataEncryption;
    }

    public static class EncryptionData {
        private final EncryptType encryptType;
        /**
         * The slot of the PED key that is used with encryptType.
         */
        private final int keyIndex;

        public EncryptionData(EncryptType encryptType, int keyIndex) {
            this.encryptType = encryptType;
            this.keyIndex = keyIndex;
        }

        public EncryptType getEncryptType() {
            return encryptType;
        }

        public int getKeyIndex() {
            return keyIndex;
        }
    }
}
