package ru.fenvavo.aisinoprinterlib.dictionary;

/**
 * The languages the printer phrases come in; the code is the key of a dictionary's phrase table.
 */
public enum Language {
    RU(0),
    EN(1);

    private final int code;

    Language(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
