package ru.fenvavo.cardreaderlib.dictionary;

/**
 * Holds the readers' dictionary; init gives the Russian one when none is set yet.
 */
public class DictionaryHolder {
    private static DictionaryReaders dictionary;

    public static synchronized void init() {
        if (dictionary == null) {
            dictionary = new DictionaryReaders(LanguageReaders.russian);
        }
    }

    public static synchronized DictionaryReaders getDictionary() {
        return dictionary;
    }
}
