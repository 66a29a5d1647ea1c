/*
 * Aggregates a parsed response: a cashbox status block, a document block, a protocol number and a
 * version string, each stored by its own setter and returned unchanged by its getter.
 */
package ru.fenvavo.mpos.service.hardware.printer.umka.response;

import ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks.CashboxStatus;
import ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks.Document;

public class Response {

    private CashboxStatus cashboxStatus;
    private Document document;
    private Integer protocol;
    private String version;

    @Override
    public String toString() {
        // A missing block is printed as the word null instead of failing, and the document text
        // starts on a new line after its label.
        return "cashboxStatus: " + (cashboxStatus != null ? cashboxStatus.toString() : null) +
                ", document: \n" + (document != null ? document.toString() : null) +
                ", protocol: " + protocol + ", version: " + version;
    }

    public void setCashboxStatus(CashboxStatus cashboxStatus) {
        this.cashboxStatus = cashboxStatus;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setProtocol(Integer protocol) {
        this.protocol = protocol;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CashboxStatus getCashboxStatus() {
        return cashboxStatus;
    }

    public Document getDocument() {
        return document;
    }

    public Integer getProtocol() {
        return protocol;
    }

    public String getVersion() {
        return version;
    }
}
