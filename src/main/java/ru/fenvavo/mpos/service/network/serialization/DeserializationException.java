package ru.fenvavo.mpos.service.network.serialization;

/**
 * An object could not be turned from JSON into its class.
 */
public class DeserializationException extends Exception {

    public DeserializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
