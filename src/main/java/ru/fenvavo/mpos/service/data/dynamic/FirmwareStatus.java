package ru.fenvavo.mpos.service.data.dynamic;

/**
 * Firmware state of a reader type; no state is named yet.
 */
public enum FirmwareStatus {
}
