package ru.fenvavo.cardreaderlib.util;

import java.util.Map;

import java9.util.function.Consumer;
import java9.util.function.Function;
import java9.util.function.Supplier;

public class RefactorUtils {

    public interface EnumWithCode<Code> {
        Code getCode();
    }

    public static <Input, Output> Output collapseInputFunction(Input input, Function<Input, Output> function){
        return function.apply(input);
    }

    public static <T> void doIfNotNull(final T item, final Consumer<T> consumer) {
        if (item != null) {
            consumer.accept(item);
        }
    }

    public static <T> void runIfNotNullGet(final Consumer<T> action,
                                           final Supplier<T> getter) {
        // get() is called twice, so the supplier must return the same value both times.
        if (getter != null && getter.get() != null) {
            action.accept(getter.get());
        }
    }

    /**
     * The creator must make the getter return non-null. The second check under the lock keeps two
     * threads from both running it. The lock is the class object of
     * ru.fenvavo.aisino_a90lib.utils.RefactorUtils, shared with callers that lock on it.
     */
    public static <T> T getAsSingleton(final Supplier<T> getter, final Runnable creator) {
        if (getter.get() == null) {
            synchronized (ru.fenvavo.aisino_a90lib.utils.RefactorUtils.class) {
                if (getter.get() == null) {
                    creator.run();
                }
            }
        }
        return getter.get();
    }

    public static <K, V> Supplier<V> getGetterFromMap(Map<K, ?> map, K key) {
        if (map == null) return null;
        // Unchecked cast. A value of another type fails only where the caller uses it. A null map
        // gives a null supplier, which the helpers below treat as missing.
        return () -> (V) map.get(key);
    }

    /**
     * Function instead of Consumer lets a setter with any return type be passed. The result is
     * dropped.
     */
    public static <T> void setIfNotNullGetOrDefault(Function<T, ?> setter, Supplier<T> getter, T defaultValue){
        if (setter == null) return;
        // A null getter and a null value both fall back to defaultValue.
        if (getter == null || getter.get() == null) {
            setter.apply(defaultValue);
        }
        else {
            setter.apply(getter.get());
        }
    }

      public static <T> void  setIfNotNullGet(Function<T, ?> setter, Supplier<T> getter) {
        if (setter == null) return;
        if (getter != null && getter.get() != null) {
            setter.apply(getter.get());
        }
    }
    
    public static <T> T getValueOrDefault(Supplier<T> getterFromMap,  T defaultValue) {
        // The supplier is called up to twice.
        return getterFromMap != null && getterFromMap.get() != null ? getterFromMap.get() : defaultValue;
    }

    /**
     * A null result keeps yielding helpers, so the later functions are skipped and get() returns
     * null at the end.
     */
    public static class ElvisHelper<InputType> {

        private InputType input;

        private ElvisHelper(InputType point) {
            this.input = point;

        }

        /**
         * @param functionForGetNextValue функция, которая ДОЛЖНА дать следующий EntryPoint
         * @param <OutputType>            тип, полученный после получения следующего EntryPoint
         * @return следующую точку входа для того что бы продолжить цепочку обработки
         */
        public <OutputType> ElvisHelper<OutputType> next(Function<InputType, OutputType> functionForGetNextValue) {
            OutputType output = input != null
                    && functionForGetNextValue != null
                    ? functionForGetNextValue.apply(input)
                    : null;
            return new ElvisHelper<>(output);
        }

        public InputType get() {
            return input;
        }
    }

    public static <T> ElvisHelper<T> startElvisChain(T startValue){
        return new ElvisHelper<>(startValue);

    }

}
