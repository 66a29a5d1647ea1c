package ru.fenvavo.mpos.service.transactions.network.card.host;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * The server's answer to a transaction's status.
 */
public class StatusResponse extends BaseSessionResponse {
}
