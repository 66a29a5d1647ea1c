package ru.fenvavo.aisino_common.command.results;

import java.util.Map;

/**
 * Outcome of the payment step: the cardholder verification done, the online PIN block (hex, null
 * when none was asked) and the card's EMV tags for the host request.
 */
public class PaymentCommandResultData extends CommandResultData {
    private final String cvm;
    private final String pinBlock;
    private final Map<String, String> emvTags;

    public PaymentCommandResultData(String cvm, String pinBlock, Map<String, String> emvTags) {
        this.cvm = cvm;
        this.pinBlock = pinBlock;
        this.emvTags = emvTags;
    }

    public String getCvm() {
        return cvm;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public Map<String, String> getEmvTags() {
        return emvTags;
    }

    @Override
    public String toString() {
        return "Cvm: " + cvm + " PinBlock: " + (pinBlock != null);
    }
}
