/*
 * Carries one encryption request for the reader: the reader type, the hex data, the hex session
 * key and the algorithm name as a plain string.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey.external;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationDto;

/**
 * Data (hex) to protect with a session key (hex, under the master key); the algorithm is "MAC"
 * or "TRIPLE_DES".
 */
public class EncryptByCustomKeyDto implements SmartposOperationDto {
    private final CardReaderType cardReaderType;
    private final String dataToEncrypt;
    private final String encryptionKey;
    /**
     * Any string can be stored here; nothing in this class limits it to the two names given in the
     * class comment.
     */
    private final String encryptionAlgorithm;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public EncryptByCustomKeyDto(CardReaderType cardReaderType, String dataToEncrypt, String encryptionKey, String encryptionAlgorithm) {
        this.cardReaderType = cardReaderType;
        this.dataToEncrypt = dataToEncrypt;
        this.encryptionKey = encryptionKey;
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    @Override
    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getDataToEncrypt() {
        return dataToEncrypt;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }
}
