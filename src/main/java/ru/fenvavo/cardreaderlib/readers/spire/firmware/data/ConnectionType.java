/*
 * Connection types for the Spire firmware; CONNECT is the only value.
 */
package ru.fenvavo.cardreaderlib.readers.spire.firmware.data;

public enum ConnectionType {
    CONNECT
}
