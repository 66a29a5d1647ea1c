/*
 * Turns a slip's text lines into a title-less printer document, one row per line. The row builder
 * is shared with the template converter.
 */
package ru.fenvavo.mpos.service.transactions.conversion.hardware;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.hardware.printer.dto.PrinterDocumentData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalSlipData;

/**
 * A slip prints its lines one by one, with no title.
 */
public class ExternalSlipDataConverter extends NullableConverter<ExternalSlipData, PrinterDocumentData> {

    @Override
    protected PrinterDocumentData convertForward(ExternalSlipData source) {
        return new PrinterDocumentData(null, toRows(source.getLines()));
    }

    /**
     * Package-private so the template converter can reuse it. Each line becomes a one-cell row. A
     * null list gives an empty list, never null, and a null line becomes a row with a null cell.
     */
    static List<String[]> toRows(List<String> lines) {
        List<String[]> rows = new ArrayList<>();
        if (lines != null) {
            for (String line : lines) {
                rows.add(new String[]{line});
            }
        }
        return rows;
    }
}
