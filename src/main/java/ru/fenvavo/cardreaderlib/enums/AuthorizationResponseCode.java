/*
 * Has a single constant, OfflineDeclined, for a transaction declined offline.
 */
package ru.fenvavo.cardreaderlib.enums;

public enum AuthorizationResponseCode {
    OfflineDeclined
}
