/*
 * Kind of contact reader; the only value declared is UNKNOWN.
 */
package ru.fenvavo.cardreaderlib.enums;

public enum ReaderTypeContact {
    UNKNOWN
}
