/*
 * Pairs an ErrorEnum kind with free text, both fixed at construction and never changed.
 */
package ru.fenvavo.mpos.service.commons.errors;

import ru.fenvavo.mpos.service.commons.data.ErrorEnum;

/**
 * Error part of a {@link ru.fenvavo.mpos.service.commons.CommonResult}.
 */
public class CommonError {

    private final ErrorEnum error;
    private final String description;

    public CommonError(ErrorEnum error, String description) {
        this.error = error;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // A null kind or description prints as the word null, e.g. UNKNOWN: null.
        return error + ": " + description;
    }
}
