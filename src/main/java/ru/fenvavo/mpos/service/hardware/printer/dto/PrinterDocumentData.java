package ru.fenvavo.mpos.service.hardware.printer.dto;

import java.util.List;

/**
 * A document laid out by its caller: an optional title and its rows; a row of one cell is a line
 * of text, a row of several a table row.
 */
public class PrinterDocumentData {

    private final String title;
    private final List<String[]> rows;

    public PrinterDocumentData(String title, List<String[]> rows) {
        this.title = title;
        this.rows = rows;
    }

    public String getTitle() {
        return title;
    }

    public List<String[]> getRows() {
        return rows;
    }
}
