package ru.fenvavo.mpos.service.hardware.smartpos.operations;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * The input of an operation names the reader it runs on.
 */
public interface SmartposOperationDto {
    CardReaderType getCardReaderType();
}
