package ru.fenvavo.aisinoprinterlib.utils;

import java9.util.function.Function;

/**
 * Null-safe chaining: a step runs only on a non-null value, otherwise it gives null. A step with a
 * default gives the default in place of null, also when an earlier step already gave null.
 */
public class ElvisChain<T> {
    private final T value;

    private ElvisChain(T value) {
        this.value = value;
    }

    public static <T> ElvisChain<T> startElvisChain(T startValue) {
        return new ElvisChain<>(startValue);
    }

    public <R> ElvisChain<R> next(Function<T, R> function) {
        return new ElvisChain<>(value == null ? null : function.apply(value));
    }

    public <R> ElvisChain<R> nextWithDefault(Function<T, R> function, R defaultValue) {
        R next = next(function).get();
        return new ElvisChain<>(next == null ? defaultValue : next);
    }

    public T get() {
        return value;
    }
}
