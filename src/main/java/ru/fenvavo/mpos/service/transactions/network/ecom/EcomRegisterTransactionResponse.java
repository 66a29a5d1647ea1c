package ru.fenvavo.mpos.service.transactions.network.ecom;

import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

/**
 * The server's answer to a registered e-commerce transaction; its payment instrument data carry
 * the form URL.
 */
public class EcomRegisterTransactionResponse extends RegisterTransactionResponse {
}
