/*
 * Pairs each supported language with its two-letter code; getByCode reverses the mapping and falls
 * back to english for any unrecognised code.
 */
package ru.fenvavo.aisino_common.dictionary;

public enum LanguageAisino {
    english("en"),
    turkmen("tk"),
    russian("ru");
    private String code;
    LanguageAisino(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static LanguageAisino getByCode(String code) {
        // A null code throws NullPointerException from the string switch.
        switch (code) {
            case "tk":
                return turkmen;
            case "ru":
                return russian;
            case "en":
                return english;
            default:
                return english;
        }
    }
}
