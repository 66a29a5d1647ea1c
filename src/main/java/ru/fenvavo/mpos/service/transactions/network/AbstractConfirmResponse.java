package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * The server's answer to a confirmed transaction: whether and until when it can be reversed.
 */
public abstract class AbstractConfirmResponse extends BaseSessionResponse {

    private Boolean reversible;
    private Boolean autoReversible;
    /** Minutes after the starting point during which a reversal is accepted. */
    private Integer reversalAvailabilityLimit;
    /** "dd.MM.yyyy HH:mm:ss" in GMT. */
    private String reversalAvailabilityStartingPointGMT;

    public Boolean getReversible() {
        return reversible;
    }

    public Boolean getAutoReversible() {
        return autoReversible;
    }

    public Integer getReversalAvailabilityLimit() {
        return reversalAvailabilityLimit;
    }

    public String getReversalAvailabilityStartingPointGMT() {
        return reversalAvailabilityStartingPointGMT;
    }
}
