package ru.fenvavo.aisinoprinterlib.utils;

import java.util.Collection;

import java9.util.function.Function;

public class RefactorUtils {

    /**
     * The first non-null result of the function over the collection's non-null items, or the
     * default when there is none.
     */
    public static <T, R> R getFirstNotNullValueFromCollectionOrDefault(Collection<T> collection, Function<T, R> function, R defaultValue) {
        if (collection != null) {
            for (T item : collection) {
                R value = item == null ? null : function.apply(item);
                if (value != null) return value;
            }
        }
        return defaultValue;
    }

    /** The function's result for the object, or the default when the object or the result is null. */
    public static <T, R> R getValueFromNotNullObjectOrDefault(T object, Function<T, R> function, R defaultValue) {
        R value = object == null ? null : function.apply(object);
        return value == null ? defaultValue : value;
    }
}
