/*
 * Carries a receipt document's name, money type, sum, type and its top-level Fiscprop entries,
 * with a toString that lists them as text.
 */
package ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks;

import java.util.List;

public class ReceiptData {

    private String docName;
    private Integer moneyType;
    private Integer sum;
    private Integer type;
    /**
     * Null unless set; toString checks for it, and getFiscprops then returns null rather than an
     * empty list.
     */
    private List<Fiscprop> fiscprops = null;

    @Override
    public String toString() {
        StringBuilder attachmentStringBuilder = new StringBuilder();
        // Each top-level entry goes on its own tab-indented line, with nested entries coming from
        // Fiscprop.toString; a null or empty list adds nothing after the label.
        if(fiscprops != null && !fiscprops.isEmpty()) {
            for(Fiscprop fiscprop : fiscprops) {
                attachmentStringBuilder.append("\t").append(fiscprop.toString()).append("\n");
            }
        }
        return "docName: " + docName + "moneyType: " + moneyType + "sum: " + sum + "type: " + type +
                "fiscprops: " + attachmentStringBuilder.toString();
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<Fiscprop> getFiscprops() {
        return fiscprops;
    }

    public void setFiscprops(List<Fiscprop> fiscprops) {
        this.fiscprops = fiscprops;
    }

}
