/*
 * Builds a new map whose keys each pass through the given function while the values are carried
 * over unchanged.
 */
package ru.fenvavo.mpos.service.commons.miscellaneous;

import java.util.LinkedHashMap;
import java.util.Map;

import java9.util.function.Function;

/**
 * A map with its keys converted and its values kept; null stays null.
 */
public class SameValueTypeMapConverter<FromKey, ToKey> {

    private final Function<FromKey, ToKey> keyConverter;

    public SameValueTypeMapConverter(Function<FromKey, ToKey> keyConverter) {
        this.keyConverter = keyConverter;
    }

    public <Value> Map<ToKey, Value> convert(Map<FromKey, Value> source) {
        if (source == null) {
            return null;
        }
        // LinkedHashMap keeps the source's iteration order. When two source keys convert to the
        // same key, the later entry's value replaces the earlier one.
        Map<ToKey, Value> result = new LinkedHashMap<>();
        for (Map.Entry<FromKey, Value> entry : source.entrySet()) {
            result.put(keyConverter.apply(entry.getKey()), entry.getValue());
        }
        return result;
    }
}
