package ru.fenvavo.mpos.service.hardware.configuration;

/**
 * Whether a configuration step left the reader needing a reboot.
 */
public interface RebootHandler {
    boolean isRequiredReboot();

    void setRequiredReboot(boolean isReboot);
}
