package ru.fenvavo.mpos.service.transactions.conversion.hardware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.hardware.printer.dto.PrinterDocumentData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalCorrectionData;

/**
 * Each field becomes a table row of its label and value.
 */
public class ExternalCorrectionDataConverter extends NullableConverter<ExternalCorrectionData, PrinterDocumentData> {

    /**
     * @param repeatsNumber how often the print has been repeated; the printer prints a correction
     *                      check from its data alone, the same each time
     */
    public ExternalCorrectionDataConverter(int repeatsNumber) {
    }

    @Override
    protected PrinterDocumentData convertForward(ExternalCorrectionData source) {
        List<String[]> rows = new ArrayList<>();
        if (source.getFields() != null) {
            for (Map.Entry<String, String> field : source.getFields().entrySet()) {
                rows.add(new String[]{field.getKey(), field.getValue()});
            }
        }
        return new PrinterDocumentData(source.getTitle(), rows);
    }
}
