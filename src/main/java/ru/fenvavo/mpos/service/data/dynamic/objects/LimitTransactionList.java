package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Limits of the operation list an outside application asks for; no request carries it yet.
 */
public class LimitTransactionList {
}
