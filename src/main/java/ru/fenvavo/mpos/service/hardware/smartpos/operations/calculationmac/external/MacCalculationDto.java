/*
 * Carries the reader type and the two hex strings that SmartposOperationCalculationMac sends to
 * the reader unchanged.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationDto;

/**
 * Data (hex) to calculate a MAC over with the MAC key (hex, under the master key).
 */
public class MacCalculationDto implements SmartposOperationDto {
    private final CardReaderType cardReaderType;
    private final String macData;
    private final String macKey;

    /**
     * Nothing is checked here; the MAC operation's isDataValid rejects a null data or key.
     */
    public MacCalculationDto(CardReaderType cardReaderType, String macData, String macKey) {
        this.cardReaderType = cardReaderType;
        this.macData = macData;
        this.macKey = macKey;
    }

    /**
     * Required by SmartposOperationDto so the operation can name the reader it runs on.
     */
    @Override
    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getMacData() {
        return macData;
    }

    public String getMacKey() {
        return macKey;
    }
}
