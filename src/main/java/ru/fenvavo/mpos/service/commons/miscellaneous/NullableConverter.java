package ru.fenvavo.mpos.service.commons.miscellaneous;

/**
 * Maps null to null; subclasses convert only non-null values.
 */
public abstract class NullableConverter<From, To> implements Converter<From, To> {

    @Override
    public To convert(From value) {
        return value == null ? null : convertForward(value);
    }

    protected abstract To convertForward(From source);
}
