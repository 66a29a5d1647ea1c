/*
 * Single-method contract that returns an adjusted value of the same type.
 */
package ru.fenvavo.aisino_a90lib.utils.lambdas;

public interface Corrector<T> {
    T correct(T value);
}
