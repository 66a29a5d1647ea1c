package ru.fenvavo.cardreaderlib.readers.allreader;

/**
 * A reader's own configuration.
 */
public class Configuration {
}
