package ru.fenvavo.aisino_common.handlers;

/**
 * Receives the progress of a payment.
 */
public interface StatusCallback {
    void onStatus(String status);
}
