package ru.fenvavo.aisino_a90lib.enums;

/**
 * PED key kinds with their slot: the master key, and the working keys it protects.
 */
public enum Key {
    MASTER(1),
    PIN(1),
    MAC(2),
    DATA(3);

    private final int index;

    Key(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
