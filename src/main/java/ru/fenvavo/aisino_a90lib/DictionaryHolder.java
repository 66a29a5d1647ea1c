package ru.fenvavo.aisino_a90lib;

import ru.fenvavo.aisino_common.dictionary.LanguageAisino;
import ru.fenvavo.aisino_common.dictionary.MessageAisino;

/**
 * Texts of the library in the language set last (english by default).
 */
public class DictionaryHolder {
    private static volatile LanguageAisino language = LanguageAisino.english;

    public static void setLanguage(LanguageAisino language) {
        DictionaryHolder.language = language;
    }

    public static String getString(MessageAisino message) {
        return message.getText(language);
    }
}
