package ru.fenvavo.mpos.service.transactions.data.external;

import java.util.List;

/**
 * A document the caller laid out: its title (or null) and its lines.
 */
public class ExternalTemplateData extends ExternalData {

    private final String title;
    private final List<String> lines;

    public ExternalTemplateData(String title, List<String> lines) {
        this.title = title;
        this.lines = lines;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLines() {
        return lines;
    }
}
