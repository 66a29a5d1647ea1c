/*
 * Maps a list element by element with the wrapped converter, returning a new list in the same
 * order.
 */
package ru.fenvavo.mpos.service.commons;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;

/**
 * Applies a {@link Converter} to every element of a list, keeping the order.
 */
public class ListConverter<From, To> {

    private final Converter<From, To> converter;

    private ListConverter(Converter<From, To> converter) {
        this.converter = converter;
    }

    public static <From, To> ListConverter<From, To> wrap(Converter<From, To> converter) {
        return new ListConverter<>(converter);
    }

    /**
     * An empty input gives an empty new list; a null input throws NullPointerException in the
     * loop.
     */
    public List<To> convertAll(List<? extends From> values) {
        List<To> result = new ArrayList<>();
        for (From value : values) {
            result.add(converter.convert(value));
        }
        return result;
    }
}
