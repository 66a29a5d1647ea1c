package ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks;

/**
 * Document block of a response: the result code and the document's data, which may be null.
 */
public class Document {

    private Integer result;
    private Data data;

    @Override
    public String toString() {
        return "result: " + result + ", data: " + (data != null ? data.toString() : null);
    }

    public Data getData() {
        return data;
    }
}
