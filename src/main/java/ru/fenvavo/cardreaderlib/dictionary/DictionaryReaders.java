package ru.fenvavo.cardreaderlib.dictionary;

/**
 * The readers' texts in one language.
 */
public class DictionaryReaders {
}
