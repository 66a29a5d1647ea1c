/*
 * Holds a card-reading failure as three strings, set once in the constructor and read back through
 * getters.
 */
package ru.fenvavo.aisino_a90lib.transaction;

/**
 * A card-reading error: code, its description and a message.
 */
public class Error {
    /**
     * Kept as text; the read strategies fill it from an integer code turned into decimal digits.
     */
    private final String code;
    private final String description;
    private final String message;

    public Error(String code, String description, String message) {
        this.code = code;
        this.description = description;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }
}
