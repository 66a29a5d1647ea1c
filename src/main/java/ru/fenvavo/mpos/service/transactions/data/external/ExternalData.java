package ru.fenvavo.mpos.service.transactions.data.external;

/**
 * What the caller gives to be printed; each kind of print has its own.
 */
public abstract class ExternalData {
}
