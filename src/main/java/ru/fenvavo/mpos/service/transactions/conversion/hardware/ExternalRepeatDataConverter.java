/*
 * Builds the print data for a repeated receipt by delegating to the fiscal receipt converter, so a
 * copy follows exactly the rules of the original receipt.
 */
package ru.fenvavo.mpos.service.transactions.conversion.hardware;

import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalRepeatData;

/**
 * The receipt to copy is converted as the fiscal receipt it was.
 */
public class ExternalRepeatDataConverter extends NullableConverter<ExternalRepeatData, PrinterFiscalData> {

    private final ExternalFiscalDataConverter fiscalDataConverter;

    /**
     * repeatsNumber is only passed on, and the fiscal converter's constructor keeps nothing of it.
     */
    public ExternalRepeatDataConverter(int repeatsNumber) {
        fiscalDataConverter = new ExternalFiscalDataConverter(repeatsNumber);
    }

    @Override
    protected PrinterFiscalData convertForward(ExternalRepeatData source) {
        // Goes through the fiscal converter's public convert rather than calling its conversion
        // body directly.
        return fiscalDataConverter.convert(source);
    }
}
