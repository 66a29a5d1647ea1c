package ru.fenvavo.mpos.service.commons.utils;

import java9.util.function.Consumer;
import java9.util.function.Supplier;

public class EmptyUtils {

    /**
     * The value of the last getter that gives a non-null value, or null when none does.
     */
    @SafeVarargs
    public static <T> T getLastNotNullGotValue(Supplier<T>... getters) {
        T result = null;
        for (Supplier<T> getter : getters) {
            T value = getter.get();
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    @SafeVarargs
    public static <T> T getLastNotNullGotValueOrDefault(T defaultValue, Supplier<T>... getters) {
        T value = getLastNotNullGotValue(getters);
        return value != null ? value : defaultValue;
    }

    /**
     * Hands the getter's value to the setter only when it is not null.
     */
    public static <T> void setNotNullGotValue(Supplier<T> getter, Consumer<T> setter) {
        T value = getter.get();
        if (value != null) {
            setter.accept(value);
        }
    }
}
