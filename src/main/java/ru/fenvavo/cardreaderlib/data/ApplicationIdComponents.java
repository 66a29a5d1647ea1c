package ru.fenvavo.cardreaderlib.data;

/**
 * Settings that go with a list of applications written to a reader.
 */
public class ApplicationIdComponents {
}
