/*
 * Process-wide holder of translated strings keyed by language code. It is created lazily from
 * DefaultDictionary unless newInstanse replaced it first. The language starts as RU, and
 * setLanguage switches it for all callers.
 */
package ru.fenvavo.aisinoprinterlib.dictionary;

import android.util.SparseArray;

import java.util.Map;

public class Dictionary {

    private static Dictionary dictionary;
    private final SparseArray<Map<String, String>> dictionaries;
    private Language language;

    public static void newInstanse(SparseArray<Map<String, String>> dictionaries) {
        Dictionary.dictionary = new Dictionary(dictionaries);
    }

    public static Dictionary getInstance() {
        if (Dictionary.dictionary == null) {
            Dictionary.newInstanse(DefaultDictionary.dictionaries);
        }
        return dictionary;
    }

    private Dictionary(SparseArray<Map<String, String>> dictionaries) {
        this.dictionaries = dictionaries;
        this.language = Language.RU;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public Language getLanguage() {
        return this.language;
    }

    public String getString(String pharse) {
        // Returns null when no map exists for the current language's code, and also when the
        // phrase is missing from that map.
        if (dictionaries.get(language.getCode()) == null) return null;
        return this.dictionaries.get(language.getCode()).get(pharse);
    }

    public static String getString(Message pharse) {
        // A null message is looked up as Message.Unknown, and a missing translation becomes an
        // empty string, so this never returns null.
        pharse = pharse == null ? Message.Unknown : pharse;
        String message = Dictionary.getInstance().getString(pharse.getName());
        return message == null ? "" : message;
    }

}
