package ru.fenvavo.mpos.service.network.serialization;

/**
 * An object could not be turned into JSON.
 */
public class SerializationException extends Exception {

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
