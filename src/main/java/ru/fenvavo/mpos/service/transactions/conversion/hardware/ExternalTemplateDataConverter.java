/*
 * Builds a printer document from a template's title and lines, reusing the slip converter's row
 * builder so template lines and slip lines become identical one-cell rows.
 */
package ru.fenvavo.mpos.service.transactions.conversion.hardware;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.hardware.printer.dto.PrinterDocumentData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalTemplateData;

public class ExternalTemplateDataConverter extends NullableConverter<ExternalTemplateData, PrinterDocumentData> {

    @Override
    protected PrinterDocumentData convertForward(ExternalTemplateData source) {
        return new PrinterDocumentData(source.getTitle(), ExternalSlipDataConverter.toRows(source.getLines()));
    }
}
