package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * State of the last card transaction on a reader: still open on the host, or settled.
 */
public enum Status {
    IN_PROCESS,
    SUCCESS
}
