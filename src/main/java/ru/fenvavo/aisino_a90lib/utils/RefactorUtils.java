package ru.fenvavo.aisino_a90lib.utils;

import java.util.Map;

import java9.util.function.Consumer;
import java9.util.function.Function;
import java9.util.function.Supplier;

public class RefactorUtils {

	/**
	 * Execute action if getter not null && getter.get() not null
	 *
	 * @param action action for getter result
	 * @param getter value getter
	 * @param <T>    value class type
	 */
	public static <T> void runIfNotNullGet(Consumer<T> action, Supplier<T> getter) {
		if (getter != null && getter.get() != null) {
			action.accept(getter.get());
		}
	}

	/**
	 * Get singleton
	 *
	 * @param getter singleton getter
	 * @param setter singleton setter
	 * @param <T>    singleton class
	 * @return singleton
	 */
	public static <T> T getAsSingleton(Supplier<T> getter, Runnable setter) {
		if (getter.get() == null) {//singleton lazy
			synchronized (RefactorUtils.class) {
				if (getter.get() == null) {
					setter.run();
				}
			}
		}
		return getter.get();
	}

	/**
	 * Getter value by key from Map
	 *
	 * @param map Map
	 * @param key key to Map
	 * @param <K> key param type
	 * @param <V> getter value param type
	 * @return Supplier getter result
	 */
	public static <K, V> Supplier<V> getGetterFromMap(Map<K, ?> map, K key) {
		return map == null ? null : () -> (V) map.get(key);
	}

	/**
	 * Try to set param <setter> getter result if not null. Else set default value
	 *
	 * @param setter       Function to set getter result.
	 * @param getter       Supplier for setter
	 * @param defaultValue default value to set in case >getter< == null
	 * @param <T>          Function setter getter param
	 */
	public static <T> void setIfNotNullGetOrDefault(Function<T, ?> setter, Supplier<T> getter, T defaultValue) {
		if (setter == null) {
			return;
		}
		if (getter != null && getter.get() != null) {
			setter.apply(getter.get());
		} else {
			setter.apply(defaultValue);
		}
	}

	/**
	 * Set setter fnc getter result if not null
	 * GetOrDefault without defaults
	 *
	 * @param setter setter
	 * @param getter getter
	 * @param <T>    Function setter getter param
	 */
	public static <T> void setIfNotNullGet(Function<T, ?> setter, Supplier<T> getter) {
		if (setter == null) {
			return;
		}
		if (getter != null && getter.get() != null) {
			setter.apply(getter.get());
		}
	}

	/**
	 * @param getter        getter value
	 * @param defaultValue  default value if getter == null || getter.get() == null
	 * @return getter value or default value
	 */
	public static <T> T getValueOrDefault(Supplier<T> getter, T defaultValue) {
		return getter == null || getter.get() == null ? defaultValue : getter.get();
	}

	/**
	 * Elvis operator (? :)
	 * I gived it nice name
	 *
	 * @param definingValue possibly null value
	 * @param <T>           possibly null value class type
	 * @return ElvisHelper instance
	 */
	public static <T> ElvisHelper<T> startElvisChain(T definingValue) {
		return new ElvisHelper<>(definingValue);
	}

	/**
	 * Applies function to input value
	 *
	 * @param input    input value for set to function
	 * @param function Collapsed function
	 * @param <Input>  Input class type
	 * @param <Output> Output class type
	 * @return function result (<Output> type)
	 */
	public static <Input, Output> Output collapseInputFunction(Input input, Function<Input, Output> function) {
		return function.apply(input);
	}

	/**
	 * Executed actions, if >value< != null
	 *
	 * @param value  possibly null value
	 * @param action action value
	 * @param <T>    possibly null value class type
	 */
	public static <T> void doIfNotNull(T value, Consumer<T> action) {
		if (value != null) {
			action.accept(value);
		}
	}

	/**
	 * Base interface of enums with code
	 */
	public interface EnumWithCode<Code> {

		Code getCode();

	}

	/**
	 * Elvis operator (? :)
	 * I gived helper name own
	 */
	public static class ElvisHelper<InputType> {
		private InputType input;

		private ElvisHelper(InputType input) {
			this.input = input;
		}

		/**
		 * This method used to fllow Elvis chain
		 *
		 * @param nextFunction next value selector function
		 * @param <OutputType> next value type
		 * @return next ElvisHelper instance
		 */
		public <OutputType> ElvisHelper<OutputType> next(Function<InputType, OutputType> nextFunction) {
			return new ElvisHelper<>(input != null && nextFunction != null ? nextFunction.apply(input) : null);
		}

		/**
		 * @return last value
		 */
		public InputType get() {
			return input;
		}
	}
}
