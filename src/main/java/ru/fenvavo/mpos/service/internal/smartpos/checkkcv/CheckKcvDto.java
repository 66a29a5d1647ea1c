/*
 * Immutable pair of a card reader type and the key data whose check value is to be verified;
 * CheckKcvDtoConverter turns it into the hardware layer's DTO, or into null when the key data is
 * null.
 */
package ru.fenvavo.mpos.service.internal.smartpos.checkkcv;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.websockets.kcv.KcvKeyData;

/**
 * A key whose check value is to be verified on a reader.
 */
public class CheckKcvDto {

    private final CardReaderType cardReaderType;
    private final KcvKeyData keyData;

    public CheckKcvDto(CardReaderType cardReaderType, KcvKeyData keyData) {
        this.cardReaderType = cardReaderType;
        this.keyData = keyData;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public KcvKeyData getKeyData() {
        return keyData;
    }
}
