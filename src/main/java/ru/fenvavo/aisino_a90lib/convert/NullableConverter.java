/*
 * Adds two null-handling wrappers around convert: wrapNull maps a null input to a null result,
 * while checkNull throws NullPointerException on null, so inputs reaching convert through either
 * are never null.
 */
package ru.fenvavo.aisino_a90lib.convert;

public abstract class NullableConverter<From, To> implements Converter<From,To> {

    public Converter<From, To> wrapNull(){
        return this::wrapNullable;
    }

    public Converter<From, To> checkNull(){
        return (value) -> {
            if(value == null) {
                throw new NullPointerException();
            }
            return convert(value);
        };
    }

    private To wrapNullable(From value){
        if(value == null) {
            return null;
        }else {
            return convert(value);
        }
    }

}
