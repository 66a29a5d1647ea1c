package ru.fenvavo.mpos.service.internal.smartpos.calculationmac;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * A MAC to calculate on a reader: the data (hex), the MAC key (hex, under the master key) and
 * the key's check value (empty when not known).
 */
public class MacCalculationDto {

    private final CardReaderType cardReaderType;
    private final String macData;
    private final String macKey;
    private final String macKeyKcv;

    public MacCalculationDto(CardReaderType cardReaderType, String macData, String macKey, String macKeyKcv) {
        this.cardReaderType = cardReaderType;
        this.macData = macData;
        this.macKey = macKey;
        this.macKeyKcv = macKeyKcv;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getMacData() {
        return macData;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacKeyKcv() {
        return macKeyKcv;
    }
}
