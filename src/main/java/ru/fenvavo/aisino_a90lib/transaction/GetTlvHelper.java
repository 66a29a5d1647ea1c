package ru.fenvavo.aisino_a90lib.transaction;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.fenvavo.aisino_a90lib.helper.contact.ContactHelper;
import ru.fenvavo.aisino_a90lib.helper.contactless.ContactlessHelper;
import ru.fenvavo.aisino_common.enums.CardInteractionType;

/**
 * Reads the transaction's EMV tags from the kernel that read the card.
 */
public class GetTlvHelper {
    /**
     * The tags a card read, an online request and the completion carry (the completion adds the
     * host's authorisation code 89 and issuer authentication data 91).
     */
    public static final String[] TransactionTags = {"4F", "50", "57", "5A", "5F20", "5F24", "5F2A", "5F34", "82", "84", "89", "8A", "8E", "91",
            "95", "9A", "9C", "9F02", "9F03", "9F10", "9F1A", "9F26", "9F27", "9F33", "9F34", "9F36", "9F37", "9F66"};

    private final ContactlessHelper contactlessHelper;
    private final ContactHelper contactHelper;

    public GetTlvHelper(ContactlessHelper contactlessHelper, ContactHelper contactHelper) {
        this.contactlessHelper = contactlessHelper;
        this.contactHelper = contactHelper;
    }

    /**
     * The tags present, in the order asked.
     */
    public Map<String, String> getTags(CardInteractionType cardInteractionType, String... tags) {
        Map<String, String> values = new LinkedHashMap<>();
        boolean contactless = cardInteractionType == CardInteractionType.CONTACTLESS_EMV || cardInteractionType == CardInteractionType.CONTACTLESS_TRACK;
        for (String tag : tags) {
            String value = contactless ? contactlessHelper.getTlv(tag) : contactHelper.getTlv(tag);
            if (value != null) {
                values.put(tag, value);
            }
        }
        return values;
    }
}
