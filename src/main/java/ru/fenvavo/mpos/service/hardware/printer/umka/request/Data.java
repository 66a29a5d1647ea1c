/*
 * Holds one document entry of a request: its name, money type, sum, type and a tree of Fiscprop
 * entries, each of which may carry nested Fiscprop children. getAllFiscprops flattens that tree
 * and toString renders the top level as text.
 */
package ru.fenvavo.mpos.service.hardware.printer.umka.request;

import java.util.LinkedList;
import java.util.List;

import ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks.Fiscprop;

public class Data {

    private String docName;
    private Integer moneyType;
    private Integer sum;
    private Integer type;
    /**
     * Null until set; the methods that read it check for null, so a Data without entries prints no
     * attachments and yields an empty flattened list.
     */
    private List<Fiscprop> fiscprops = null;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder attachmentStringBuilder = new StringBuilder();
        // Only the top-level entries are written here, one per line after a tab; their children
        // appear through Fiscprop.toString.
        if(fiscprops != null && !fiscprops.isEmpty()) {
            for(Fiscprop fiscprop : fiscprops) {
                attachmentStringBuilder.append("\t").append(fiscprop.toString()).append("\n");
            }
        }
        return "docName: " + docName + ", moneyType: " + moneyType + ", sum: " + sum + ", type: " + type +
                ", attachments: \n" + attachmentStringBuilder.toString();
    }

    /**
     * Depth-first, pre-order flattening into a new list: each entry is followed by all of its
     * descendants before the next sibling, so entries [A, B] with A holding [C] give [A, C, B].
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

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public Integer getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(Integer moneyType) {
        this.moneyType = moneyType;
    }

    public Integer getSum() {
        return sum;
    }

    public void setSum(Integer sum) {
        this.sum = sum;
    }

    public List<Fiscprop> getFiscprops() {
        return fiscprops;
    }

    public void setFiscprops(List<Fiscprop> fiscprops) {
        this.fiscprops = fiscprops;
    }
}
