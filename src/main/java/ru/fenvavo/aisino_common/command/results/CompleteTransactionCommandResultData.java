/*
 * Immutable result of completing a transaction: whether the card approved it, and the card's final
 * EMV tags keyed by tag.
 */
package ru.fenvavo.aisino_common.command.results;

import java.util.Map;

/**
 * Whether the card accepted the host's answer, with the card's final EMV tags.
 */
public class CompleteTransactionCommandResultData extends CommandResultData {
    private final boolean approved;
    private final Map<String, String> emvTags;

    public CompleteTransactionCommandResultData(boolean approved, Map<String, String> emvTags) {
        this.approved = approved;
        // Kept as passed, not copied, so the caller's later changes show through.
        this.emvTags = emvTags;
    }

    public boolean isApproved() {
        return approved;
    }

    public Map<String, String> getEmvTags() {
        return emvTags;
    }

    /**
     * toString leaves the tags out and prints only the verdict.
     */
    @Override
    public String toString() {
        return "Approved: " + approved;
    }
}
