/*
 * Tells whether a value passes a check; implementations define the check.
 */
package ru.fenvavo.cardreaderlib.util.validator;

public interface Validator<T> {
    boolean validate(T value);
}
