package ru.fenvavo.mpos.service.transactions.network;

/**
 * The server's answer to confirming a transaction without a card reader.
 */
public class ConfirmResponse extends AbstractConfirmResponse {
}
