package ru.fenvavo.cardreaderlib.data;

/**
 * Data from which a reader's configuration file is built.
 */
public class ConfigurationDataFile {
}
