/*
 * A mutable holder of three values that the constructor sets together and the setters then change
 * one at a time; nothing here checks them, so any of the three may be null.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Firmware update state of the current card reader, as kept by CurrentFirmwareHolder.
 */
public class CurrentFirmwareInformation {

    private String serialNumber;
    /**
     * Kept as the enum rather than its text; UpdateFirmwareStatus.getEnumField turns an unmatched
     * or null stored field into UNKNOWN.
     */
    private UpdateFirmwareStatus updateFirmwareStatus;
    private String url;

    public CurrentFirmwareInformation(String serialNumber, UpdateFirmwareStatus updateFirmwareStatus, String url) {
        this.serialNumber = serialNumber;
        this.updateFirmwareStatus = updateFirmwareStatus;
        this.url = url;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public UpdateFirmwareStatus getUpdateFirmwareStatus() {
        return updateFirmwareStatus;
    }

    public void setUpdateFirmwareStatus(UpdateFirmwareStatus updateFirmwareStatus) {
        this.updateFirmwareStatus = updateFirmwareStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
