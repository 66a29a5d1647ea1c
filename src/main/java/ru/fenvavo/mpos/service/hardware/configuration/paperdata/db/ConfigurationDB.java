/*
 * Serializable record of a reader's identity (serial number and type), its firmware version,
 * update status, public key id and stored configuration data. equals and hashCode use only the
 * configuration data, serial number, type and public key id. Two records that differ only in
 * firmware version or update status are therefore equal and hash alike.
 */
package ru.fenvavo.mpos.service.hardware.configuration.paperdata.db;

import java.io.Serializable;

import ru.fenvavo.mpos.service.data.dynamic.objects.UpdateFirmwareStatus;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationDBData;

public class ConfigurationDB implements Serializable {

    /**
     * Compared in equals by its own equals method, and null is allowed on both sides.
     */
    private ConfigurationDBData configurationDBData = null;

    private String serialNumberReader = null;
    private String typeReader = null;
    private String firmwareVersion = null;

    public ConfigurationDBData getConfigurationDBData() {
        return configurationDBData;
    }

    public void setConfigurationDBData(ConfigurationDBData configurationDBData) {
        this.configurationDBData = configurationDBData;
    }

    /**
     * Starts as UNKNOWN rather than null and is excluded from equals and hashCode.
     */
    private UpdateFirmwareStatus updateStatus = UpdateFirmwareStatus.UNKNOWN;

    private String idPublicKey = null;

    public String getSerialNumberReader() {
        return serialNumberReader;
    }

    public String getTypeReader() {
        return typeReader;
    }

    public void setSerialNumberReader(String serialNumberReader) {
        this.serialNumberReader = serialNumberReader;
    }

    public void setTypeReader(String typeReader) {
        this.typeReader = typeReader;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public UpdateFirmwareStatus getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(UpdateFirmwareStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getIdPublicKey() {
        return idPublicKey;
    }

    public void setIdPublicKey(String idPublicKey) {
        this.idPublicKey = idPublicKey;
    }

    /**
     * Each field is compared null-safely: two nulls match, and null against a value does not.
     * Records of a subclass never equal a record of this class, because the classes are compared
     * exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        ConfigurationDB that = (ConfigurationDB) o;

        if (configurationDBData != null ? !configurationDBData.equals(that.configurationDBData) : that.configurationDBData != null)
            return false;
        if (serialNumberReader != null ? !serialNumberReader.equals(that.serialNumberReader) : that.serialNumberReader != null)
            return false;
        if (typeReader != null ? !typeReader.equals(that.typeReader) : that.typeReader != null) return false;
        return idPublicKey != null ? idPublicKey.equals(that.idPublicKey) : that.idPublicKey == null;

    }

    /**
     * Uses the same four fields as equals, each null counted as 0 and folded with multiplier 31,
     * so equal records always share a hash.
     */
    @Override
    public int hashCode() {
        int result = configurationDBData != null ? configurationDBData.hashCode() : 0;
        result = 31 * result + (serialNumberReader != null ? serialNumberReader.hashCode() : 0);
        result = 31 * result + (typeReader != null ? typeReader.hashCode() : 0);
        result = 31 * result + (idPublicKey != null ? idPublicKey.hashCode() : 0);
        return result;
    }
}
