package ru.fenvavo.aisino_a90lib.convert;

/**
 * A generic one-way conversion of a value from one type to another.
 */
public interface Converter<From, To> {
    To convert(From value);
}
