package ru.fenvavo.mpos.service.commons.architecture;

/**
 * Kind of a {@link ru.fenvavo.mpos.service.commons.CommonResult}.
 */
public enum ResultType {
    SUCCESS,
    FAIL
}
