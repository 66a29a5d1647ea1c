package ru.fenvavo.mpos.service.hardware.configuration.conversion;

import ru.fenvavo.cardreaderlib.data.ConfigurationDataFile;
import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;

/**
 * The data a reader builds its configuration files from; the reader library's file data holds
 * nothing of it yet.
 */
public class ConfigurationDataFileCreator implements Converter<ConfigurationData, ConfigurationDataFile> {

    @Override
    public ConfigurationDataFile convert(ConfigurationData configurationData) {
        return new ConfigurationDataFile();
    }
}
