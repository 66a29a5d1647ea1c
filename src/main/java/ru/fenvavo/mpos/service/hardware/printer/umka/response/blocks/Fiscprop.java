/*
 * Represents one tagged entry that either holds a value or groups child entries, so entries form a
 * tree. Each constructor creates one of the two forms; getAllFiscprops walks the tree below this
 * node and toString renders it with its nested children inline.
 */
package ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks;

import java.util.LinkedList;
import java.util.List;

public class Fiscprop {

    private String printable;
    private String caption;
    private Integer tag;
    private String value;

    /**
     * Set by the attachments constructor or the setter and null for value entries, which is how
     * both methods below tell a leaf from a group.
     */
    private List<Fiscprop> fiscprops;

    /**
     * Leaf form: fiscprops stays null, so the entry has no descendants.
     */
    public Fiscprop(int tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    /**
     * Group form: value stays null and the given list reference is kept.
     */
    public Fiscprop(int tag, List<Fiscprop> attachments) {
        this.tag = tag;
        this.fiscprops = attachments;
    }

    public String getPrintable() {
        return printable;
    }

    public void setPrintable(String printable) {
        this.printable = printable;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<Fiscprop> getFiscprops() {
        return fiscprops;
    }

    public void setFiscprops(List<Fiscprop> fiscprops) {
        this.fiscprops = fiscprops;
    }

    /**
     * Descendants only, not this node: for children [B, D] where B holds [C], the result is [B, C,
     * D].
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
            // Children follow on a new line under a heading, each prefixed by a tab, and a single
            // newline closes the group.
            attachmentStringBuilder.append("\n").append("Attachments: \n");
            for(Fiscprop fiscprop : fiscprops) {
                attachmentStringBuilder.append("\t").append(fiscprop.toString());
            }
            attachmentStringBuilder.append("\n");
        }
        return "tag: " + tag + ", value: " + value + ", printable: " +printable + ", caption: " + caption + attachmentStringBuilder.toString();
    }
}
