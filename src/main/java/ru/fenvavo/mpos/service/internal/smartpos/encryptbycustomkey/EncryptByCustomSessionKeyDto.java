package ru.fenvavo.mpos.service.internal.smartpos.encryptbycustomkey;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * Data (hex) to protect on a reader with a session key (hex, under the master key), the key's
 * check value (empty when not known) and the algorithm.
 */
public class EncryptByCustomSessionKeyDto {

    private final CardReaderType cardReaderType;
    private final String data;
    private final String sessionKey;
    private final String sessionKeyKcv;
    private final EncryptionByCustomSessionKeyType encryptionType;

    public EncryptByCustomSessionKeyDto(CardReaderType cardReaderType, String data, String sessionKey,
                                        String sessionKeyKcv, EncryptionByCustomSessionKeyType encryptionType) {
        this.cardReaderType = cardReaderType;
        this.data = data;
        this.sessionKey = sessionKey;
        this.sessionKeyKcv = sessionKeyKcv;
        this.encryptionType = encryptionType;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getData() {
        return data;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSessionKeyKcv() {
        return sessionKeyKcv;
    }

    public EncryptionByCustomSessionKeyType getEncryptionType() {
        return encryptionType;
    }
}
