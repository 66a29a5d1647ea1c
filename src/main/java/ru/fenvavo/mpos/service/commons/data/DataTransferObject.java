package ru.fenvavo.mpos.service.commons.data;

/**
 * Data a request of the service is built from.
 */
public interface DataTransferObject {
}
