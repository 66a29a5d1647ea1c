/*
 * Single-method test on a value, true when the value matches.
 */
package ru.fenvavo.aisino_a90lib.utils.lambdas;

public interface Predicate<T> {
    boolean test(T value);
}
