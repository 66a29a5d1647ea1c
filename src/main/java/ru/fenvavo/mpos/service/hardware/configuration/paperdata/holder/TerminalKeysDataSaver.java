package ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder;

import ru.fenvavo.mpos.service.hardware.configuration.data.KeyData;

/**
 * Keeps the hash of a key once a reader has taken it, for that reader.
 */
public class TerminalKeysDataSaver {
    private final KeyData keyData;
    private final String readerType;
    private final String serialNumber;

    public TerminalKeysDataSaver(KeyData keyData, String readerType, String serialNumber) {
        this.keyData = keyData;
        this.readerType = readerType;
        this.serialNumber = serialNumber;
    }

    public void save() {
        TerminalKeysHolder.getInstance().saveTerminalKeysDB(keyData.getKeyType(), keyData.getKey(), readerType, serialNumber);
    }
}
