package ru.fenvavo.cardreaderlib.util.compare;

/**
 * True when the previous condition holds and the input is state (by reference).
 */
public class CompareAndSpecification<T> implements CompareInterface<T> {
    private final CompareInterface<T> previous;
    private final T state;

    public CompareAndSpecification(CompareInterface<T> previous, T state) {
        this.previous = previous;
        this.state = state;
    }

    @Override
    public boolean compare(T input) {
        return previous.compare(input) && input == state;
    }
}
