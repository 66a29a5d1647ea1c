/*
 * A test on one input; the Compare*Specification classes chain such tests.
 */
package ru.fenvavo.cardreaderlib.util.compare;

public interface CompareInterface<T> {
    boolean compare(T input);
}
