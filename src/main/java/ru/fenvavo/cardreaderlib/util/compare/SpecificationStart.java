/*
 * Builds a boolean test over values of one type by chaining calls. Each and, andNo, or and orNo
 * call replaces the stored specification with a wrapper around the previous one. result runs the
 * outermost wrapper on a value. The builder is changed in place and returned, so every chained
 * call affects the same object.
 */
package ru.fenvavo.cardreaderlib.util.compare;

public class SpecificationStart<ObjectType>{

    private CompareInterface<ObjectType> lastSpecification;


    private final boolean negative;
    private final ObjectType comparisonObject;

    protected SpecificationStart(final boolean negative,  final ObjectType comparisonObject) {
        this.negative = negative;
        this.comparisonObject = comparisonObject;
        // Base test created at construction. The lambda reads the constructor parameters directly,
        // not the fields.
        this.lastSpecification = new CompareInterface<ObjectType>() {
            @Override
            public boolean compare(final ObjectType input) {
                // Compares references with == and !=, not equals. Two equal but distinct objects
                // count as different.
                if (negative) return (input != comparisonObject);
                else return (comparisonObject == input);
            }
        };
    }

    public SpecificationStart<ObjectType> and(final ObjectType state) {
        lastSpecification = new CompareAndSpecification<>(lastSpecification, state);
        return  this;
    }

    public SpecificationStart<ObjectType> andNo(final ObjectType state) {
        lastSpecification = new CompareAndNoSpecification<>(lastSpecification, state);
        return  this;
    }

    public SpecificationStart<ObjectType> or(final ObjectType state) {
        lastSpecification = new CompareOrSpecification<>(lastSpecification, state);
        return  this;
    }

    public SpecificationStart<ObjectType> orNo(final ObjectType state) {
        lastSpecification = new CompareOrNoSpecification<>(lastSpecification, state);
        return  this;
    }

    /**
     * Evaluates the whole chain built so far. Calling it does not reset the chain, so it can be
     * called repeatedly.
     */
    public boolean result(ObjectType state){
        return  lastSpecification.compare(state);
    }

}
