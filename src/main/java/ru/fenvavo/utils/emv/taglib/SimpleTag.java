/*
 * Key/value pair for one TLV element, with the tag number as key and the hex value as value; both
 * are fixed at construction.
 */
package ru.fenvavo.utils.emv.taglib;

public class SimpleTag {

    private String key;
    private String value;

    public SimpleTag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * True only when both key and value are non-null and match, so a tag with a null key or value
     * is not equal even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SimpleTag)) {
            return false;
        }
        final SimpleTag objTag = (SimpleTag) obj;
        return key != null && key.equals(objTag.getKey()) &&
                value != null && value.equals(objTag.getValue());
    }
}
