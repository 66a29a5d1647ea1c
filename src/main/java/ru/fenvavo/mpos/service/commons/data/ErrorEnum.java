/*
 * Error kinds a CommonError carries; only UNKNOWN is defined.
 */
package ru.fenvavo.mpos.service.commons.data;

public enum ErrorEnum {
    UNKNOWN
}
