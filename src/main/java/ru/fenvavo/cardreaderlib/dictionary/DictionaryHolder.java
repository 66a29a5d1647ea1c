package ru.fenvavo.cardreaderlib.dictionary;

/**
 * Holds the readers' dictionary; init gives the default one when none is set yet.
 */
public class DictionaryHolder {
    private static DictionaryReaders dictionary;

    public static synchronized void init() {
        if (dictionary == null) {
            dictionary = new DictionaryReaders();
        }
    }
}
