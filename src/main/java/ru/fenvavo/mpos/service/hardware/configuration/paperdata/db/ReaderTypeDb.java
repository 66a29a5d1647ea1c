/*
 * Serializable record of a reader type's firmware: download URL, version, a criticality flag and a
 * status. equals and hashCode cover the type, URL, criticality flag and version but not
 * firmwareStatus. Records differing only in status therefore compare equal.
 */
package ru.fenvavo.mpos.service.hardware.configuration.paperdata.db;

import java.io.Serializable;

import ru.fenvavo.mpos.service.data.dynamic.FirmwareStatus;

public class ReaderTypeDb implements Serializable {
    private String readerType;
    private String firmwareUrl;
    /**
     * Exposed through getIsFirmwareCritical and setIsFirmwareCritical rather than the usual isX
     * accessor pattern.
     */
    private boolean isFirmwareCritical;
    private String firmwareVersion;
    /**
     * Not part of equals or hashCode; it can change without affecting set or map membership.
     */
    private FirmwareStatus firmwareStatus;

    public String getReaderType() {
        return readerType;
    }

    public void setReaderType(String readerType) {
        this.readerType = readerType;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }

    public boolean getIsFirmwareCritical() {
        return isFirmwareCritical;
    }

    public void setIsFirmwareCritical(boolean isFirmwareCritical) {
        this.isFirmwareCritical = isFirmwareCritical;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public FirmwareStatus getFirmwareStatus() {
        return firmwareStatus;
    }

    public void setFirmwareStatus(FirmwareStatus firmwareStatus) {
        this.firmwareStatus = firmwareStatus;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Strings are compared null-safely, and the boolean flag is compared directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        ReaderTypeDb that = (ReaderTypeDb) o;

        if (readerType != null ? !readerType.equals(that.readerType) : that.readerType != null) return false;
        if (firmwareUrl != null ? !firmwareUrl.equals(that.firmwareUrl) : that.firmwareUrl != null) return false;
        if (isFirmwareCritical != that.isFirmwareCritical) return false;
        return firmwareVersion != null ? firmwareVersion.equals(that.firmwareVersion) : that.firmwareVersion == null;

    }

    /**
     * The boolean flag contributes 1 or 0, and null strings contribute 0, combined with multiplier
     * 31 over the same fields as equals.
     */
    @Override
    public int hashCode() {
        int result = readerType != null ? readerType.hashCode() : 0;
        result = 31 * result + (firmwareUrl != null ? firmwareUrl.hashCode() : 0);
        result = 31 * result + (isFirmwareCritical ? 1 : 0);
        result = 31 * result + (firmwareVersion != null ? firmwareVersion.hashCode() : 0);
        return result;
    }
}
