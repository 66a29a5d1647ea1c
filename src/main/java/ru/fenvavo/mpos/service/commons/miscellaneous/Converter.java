/*
 * One-way conversion of a value into another type.
 */
package ru.fenvavo.mpos.service.commons.miscellaneous;

public interface Converter<From, To> {
    To convert(From value);
}
