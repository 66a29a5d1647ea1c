package ru.fenvavo.mpos.service.commons.handler;

/**
 * Receives the answer to a request sent within the user's session.
 */
public interface SessionInternalHandler<T> extends InternalHandler<T> {
}
