/*
 * Maps the supported interface languages to two-letter codes; getByCode falls back to English for
 * any unknown code, while a null code throws NullPointerException from the string switch.
 */
package ru.fenvavo.mpos.service.data.dictionary;

public enum LanguageCore {
    English("en"),
    Turkmenian("tk"),
    Russian("ru");
    private String code;

    LanguageCore(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static LanguageCore getByCode(String code) {
        switch (code) {
            case "en":
                return English;
            case "tk":
                return Turkmenian;
            case "ru":
                return Russian;
            default:
                return English;
        }
    }
}
