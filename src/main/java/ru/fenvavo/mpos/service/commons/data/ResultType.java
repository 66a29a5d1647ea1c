package ru.fenvavo.mpos.service.commons.data;

/**
 * Outcome of a request to the processing server as the service hands it on.
 */
public enum ResultType {
    /** The server accepted the request. */
    SUCCESSFUL,
    /** The server answered with an error code. */
    WITH_ERROR,
    /** No answer: the server could not be reached or its answer could not be read. */
    WITH_EXCEPTION,
    DECLINED_BY_HOST,
    ISSUER_UNAVAILABLE,
    WITH_ERROR_AND_REQUIRED_REVERSAL,
    REPEAT_ONLY_CONTACT_TRANSACTION
}
