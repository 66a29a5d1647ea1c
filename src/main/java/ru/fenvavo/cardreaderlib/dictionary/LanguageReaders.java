/*
 * Maps each language constant to a two-letter code, and maps a code back to its constant.
 */
package ru.fenvavo.cardreaderlib.dictionary;

public enum LanguageReaders {
    english("en"),
    turkmen("tk"),
    russian("ru");


    private String code;


    LanguageReaders(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }



    /**
     * Any code other than "en", "ru" or "tk" falls back to english; a null code throws
     * NullPointerException at the switch.
     */
    public static LanguageReaders getByCode(String code) {
        switch (code) {
            case "en":
                return english;
            case "ru":
                return russian;
            case "tk":
                return turkmen;
            default:
                return english;
        }
    }

}
