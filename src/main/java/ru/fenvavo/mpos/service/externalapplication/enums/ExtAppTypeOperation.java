package ru.fenvavo.mpos.service.externalapplication.enums;

/**
 * Operation whose answer goes to an external application.
 */
public enum ExtAppTypeOperation {
    GET_OPERATION_LIST
}
