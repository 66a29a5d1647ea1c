/*
 * Bundles a key check request: the reader type, the check value expected for the key, the key's
 * type and hex value, and the type of the master key it is encrypted under.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationDto;

/**
 * A key (hex, under its master key) whose check value is to be verified.
 */
public class CheckKcvDto implements SmartposOperationDto {
    private final CardReaderType cardReaderType;
    /**
     * The check value the key is expected to have.
     */
    private final String kcv;
    private final KeyType keyType;
    private final String keyValue;
    private final KeyType masterKeyType;

    /**
     * Values are stored as given, with no checks; null fields are not rejected here.
     */
    public CheckKcvDto(CardReaderType cardReaderType, String kcv, KeyType keyType, String keyValue, KeyType masterKeyType) {
        this.cardReaderType = cardReaderType;
        this.kcv = kcv;
        this.keyType = keyType;
        this.keyValue = keyValue;
        this.masterKeyType = masterKeyType;
    }

    @Override
    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getKcv() {
        return kcv;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public KeyType getMasterKeyType() {
        return masterKeyType;
    }
}
