package ru.fenvavo.cardreaderlib.parser.readerinfo;

/**
 * Information about the connected reader.
 */
public class ReaderInfo {
}
