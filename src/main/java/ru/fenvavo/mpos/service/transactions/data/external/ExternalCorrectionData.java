package ru.fenvavo.mpos.service.transactions.data.external;

import java.util.Map;

/**
 * A correction check: its title and its fields, printed as label and value in the map's order.
 */
public class ExternalCorrectionData extends ExternalData {

    private final String title;
    private final Map<String, String> fields;

    public ExternalCorrectionData(String title, Map<String, String> fields) {
        this.title = title;
        this.fields = fields;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
