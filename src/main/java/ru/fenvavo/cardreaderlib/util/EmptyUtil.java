package ru.fenvavo.cardreaderlib.util;

import java9.util.function.Consumer;
import java9.util.function.Supplier;

public class EmptyUtil {

    /**
     * Hands the supplier's value to the setter unless it is null; the supplier is called once.
     */
    public static <T> void setNotNullGotValue(Supplier<T> getter, Consumer<T> setter) {
        T value = getter.get();
        if (value != null) {
            setter.accept(value);
        }
    }

    public static boolean isStringNotNullAndNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
