package ru.fenvavo.aisino_a90lib.enums;

/**
 * NONE writes the key unchecked; KCV compares the given check value with the written key's.
 */
public enum KcvCheckMode {
    NONE,
    KCV
}
