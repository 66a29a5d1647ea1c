package ru.fenvavo.mpos.service.hardware.configuration.data;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TypeUploadFirmwareConv;

/**
 * One configuration file to upload, and the seconds to wait after the reader takes it.
 */
public class ConfigurationCommandData {
    private final TypeUploadFirmwareConv typeUploadFirmware;
    private final int timeout;

    public ConfigurationCommandData(TypeUploadFirmwareConv typeUploadFirmware, int timeout) {
        this.typeUploadFirmware = typeUploadFirmware;
        this.timeout = timeout;
    }

    public TypeUploadFirmwareConv getTypeUploadFirmware() {
        return typeUploadFirmware;
    }

    public int getTimeout() {
        return timeout;
    }
}
