package ru.fenvavo.mpos.service.network;

/**
 * Version of the processing server's interface.
 */
public enum ServerChoose {
    API_2_0
}
