/*
 * Holds a Supplier of the Android Context; callers take the supplier and call get() when they need
 * a context, so no context is stored here.
 */
package ru.fenvavo.aisino_a90lib.helper;

import android.content.Context;

import java9.util.function.Supplier;

/**
 * Gives the library the application's context.
 */
public class ContextHelper {
    private final Supplier<Context> contextSupplier;

    public ContextHelper(Supplier<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    public Supplier<Context> getContextSupplier() {
        return contextSupplier;
    }
}
