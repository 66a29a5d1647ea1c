package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

import java.util.Locale;

/**
 * Kind of configuration file uploaded to a reader. A default file ships with the app; the others
 * the reader library builds from the configuration data.
 */
public enum TypeUploadFirmwareConv {
    TERMINAL_CONFIG(false),
    CONTACTLESS_CONFIG(false),
    CAKEYS_CONFIG(false),
    ICCAPP_CONFIG(false),
    CURRENCY_CONFIG(false),
    MASTER_CONFIG(true),
    SECURITYMODE_CONFIG(false);

    private final boolean isDefault;

    TypeUploadFirmwareConv(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The raw resource a default file is read from: the constant's name in lower case, such as
     * "master_config".
     */
    public String getFileName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
