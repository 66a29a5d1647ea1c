package ru.fenvavo.mpos.service.handling;

/**
 * Base of the callers' handlers of service results.
 */
public interface Handler {
}
