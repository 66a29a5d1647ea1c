/*
 * Pairs a terminal key with the type of reader it is to be loaded into; this is the input of
 * SmartposModule.loadKey.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.loadkeys.external;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.TerminalKey;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationDto;

/**
 * A terminal key to load into the reader.
 */
public class LoadKeyDto implements SmartposOperationDto {
    private final CardReaderType cardReaderType;
    private final TerminalKey terminalKey;

    /**
     * Both values are stored as given, and neither is checked for null here.
     */
    public LoadKeyDto(CardReaderType cardReaderType, TerminalKey terminalKey) {
        this.cardReaderType = cardReaderType;
        this.terminalKey = terminalKey;
    }

    @Override
    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public TerminalKey getTerminalKey() {
        return terminalKey;
    }
}
