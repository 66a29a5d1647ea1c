package ru.fenvavo.cardreaderlib.parser.readerinfo;

/**
 * Information about the connected reader: its serial number, the key serial number (KSN) its card
 * data is encrypted under, and its firmware version.
 */
public class ReaderInfo {
    private final String serialNumber;
    private final String keySerialNumber;
    private final String firmwareVersion;

    public ReaderInfo(String serialNumber, String keySerialNumber, String firmwareVersion) {
        this.serialNumber = serialNumber;
        this.keySerialNumber = keySerialNumber;
        this.firmwareVersion = firmwareVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
