/*
 * Chains null-guarded function calls. startElvisChain wraps a value, each next applies a function
 * to the held value, and get returns the final result. Once the held value or the function is
 * null, the chain switches to a terminal link that skips every later step and yields null.
 */
package ru.fenvavo.cardreaderlib.util;

import java9.util.function.Function;

public class ElvisChain{

    public interface Elvis<InputType>{
        <OutputType> Elvis<OutputType> next(Function<InputType, OutputType> functionForGetNextValue);

        <OutputType> Elvis<OutputType> nextWithDefault(Function<InputType, OutputType> functionForGetNextValue, OutputType defaultValue);

        InputType get();
    }

    public static <T> Elvis<T> startElvisChain(T startValue){
        return new ElvisHelper<>(startValue);
    }

    /**
     * Terminal link: every step returns another terminal link without calling the function, so get
     * at the end is null.
     */
    private static class ElvisFinisher<InputType> implements Elvis<InputType>{
        @Override
        public <OutputType> Elvis<OutputType> next(Function<InputType, OutputType> functionForGetNextValue) {
            return new ElvisFinisher<>();
        }

        @Override
        public <OutputType> Elvis<OutputType> nextWithDefault(Function<InputType, OutputType> functionForGetNextValue, OutputType defaultValue) {
            return new ElvisFinisher<>();
        }

        @Override
        public InputType get() {
            return null;
        }
    }


    private static class ElvisHelper<InputType> implements Elvis<InputType>{

        private InputType input;

        private ElvisHelper(InputType point) {
            this.input = point;

        }

        public <OutputType> Elvis<OutputType> next(Function<InputType, OutputType> functionForGetNextValue) {
            // A null function result is still wrapped, so the chain only ends at the step after
            // it.
            if (input != null && functionForGetNextValue != null) {
                return new ElvisHelper<>(functionForGetNextValue.apply(input));
            }
            return new ElvisFinisher<>();
        }

        @Override
        public <OutputType> Elvis<OutputType> nextWithDefault(Function<InputType, OutputType> functionForGetNextValue, OutputType defaultValue) {
            // The default replaces only a null function result. If the input is already null, the
            // default is ignored and the chain still yields null.
            if (input != null && functionForGetNextValue != null) {
                OutputType next = functionForGetNextValue.apply(input);
                return new ElvisHelper<>(next != null ? next : defaultValue);
            }
            return new ElvisFinisher<>();
        }

        public InputType get() {
            return input;
        }
    }
}
