package ru.fenvavo.aisino_common.data;

/**
 * Data to protect with a MAC, with the index of the MAC key.
 */
public class MacData {
    private final String data;
    private final int keyIndex;

    public MacData(String data, int keyIndex) {
        this.data = data;
        this.keyIndex = keyIndex;
    }

    @Override
    public String toString() {
        return "MacData: " + data + " KeyIndex: " + keyIndex;
    }
}
