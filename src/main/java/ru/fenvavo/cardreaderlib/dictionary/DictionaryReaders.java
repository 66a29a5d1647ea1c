package ru.fenvavo.cardreaderlib.dictionary;

/**
 * The readers' texts in one language.
 */
public class DictionaryReaders {
    private final LanguageReaders language;

    public DictionaryReaders(LanguageReaders language) {
        this.language = language;
    }

    public LanguageReaders getLanguage() {
        return language;
    }
}
