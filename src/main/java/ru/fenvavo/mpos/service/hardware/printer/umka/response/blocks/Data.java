/*
 * Describes a document in a response by number, type and name, plus a tree of Fiscprop entries
 * that getAllFiscprops flattens and toString lists at the top level.
 */
package ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks;

import java.util.LinkedList;
import java.util.List;

public class Data {

    private Integer docNumber;
    private Integer docType;
    private String name;

    /**
     * May stay null when no entries were supplied; getAllFiscprops and toString both treat null as
     * having no entries.
     */
    private List<Fiscprop> fiscprops = null;

    public Integer getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(Integer docNumber) {
        this.docNumber = docNumber;
    }

    public Integer getDocType() {
        return docType;
    }

    public void setDocType(Integer docType) {
        this.docType = docType;
    }

    public List<Fiscprop> getFiscprops() {
        return fiscprops;
    }

    public void setFiscprops(List<Fiscprop> fiscprops) {
        this.fiscprops = fiscprops;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a fresh list in depth-first order, each entry coming before its own descendants, so
     * entries [A, B] with A holding [C] give [A, C, B].
     */
    public List<Fiscprop> getAllFiscprops() {
        List<Fiscprop> allFiscprops = new LinkedList<>();
        if(fiscprops != null) {
            for(Fiscprop fiscprop : fiscprops) {
                allFiscprops.add(fiscprop);
                allFiscprops.addAll(fiscprop.getAllFiscprops());
            }
        }
        return allFiscprops;
    }

    @Override
    public String toString() {
        StringBuilder attachmentStringBuilder = new StringBuilder();
        if(fiscprops != null && !fiscprops.isEmpty()) {
            for(Fiscprop fiscprop : fiscprops) {
                attachmentStringBuilder.append("\t").append(fiscprop.toString()).append("\n");
            }
        }
        // name is not part of this text; only number, type and the tab-indented top-level entries
        // are.
        return "docNumber: " + docNumber + ", docType: " + docType + ", attachments: \n"
                + attachmentStringBuilder.toString();
    }
}
