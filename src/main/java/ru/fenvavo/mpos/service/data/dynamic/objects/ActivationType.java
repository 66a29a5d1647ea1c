package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Way of activating the terminal that the server allows. The server's codes are not known to the
 * project yet, so every code maps to UNKNOWN.
 */
public enum ActivationType {
    UNKNOWN;

    public static ActivationType getByCode(String code) {
        return UNKNOWN;
    }
}
