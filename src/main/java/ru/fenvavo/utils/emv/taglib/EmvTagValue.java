/*
 * Immutable pair of a BaseEmvTag and its string value, both set once in the constructor.
 */
package ru.fenvavo.utils.emv.taglib;

public class EmvTagValue {

    private final BaseEmvTag key;
    private final String value;

    public EmvTagValue(BaseEmvTag key, String value) {
        this.key = key;
        this.value = value;
    }

    public BaseEmvTag getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
