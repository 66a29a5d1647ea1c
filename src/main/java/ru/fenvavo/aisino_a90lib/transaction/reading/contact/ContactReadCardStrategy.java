/*
 * Runs the contact kernel's read with the EMV parameters and amounts, then reports the outcome.
 * Any result other than EMV_OK adds one to the shared FallbackHelper count and reports
 * EMV_CHIP_READ_ERROR for an EMV interaction, whatever code the kernel gave. EMV_OK resets the
 * count to 0 and reports the transaction tags read through the contact kernel, with no UID.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading.contact;

import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.FallbackHelper;
import ru.fenvavo.aisino_a90lib.transaction.GetTlvHelper;
import ru.fenvavo.aisino_a90lib.transaction.reading.AbstractReadCardStrategy;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardCallback;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

/**
 * Reads the chip through the contact kernel. A failed read counts towards the fallback to the
 * stripe; a good one clears the count.
 */
public class ContactReadCardStrategy extends AbstractReadCardStrategy {
    /**
     * Shared across reads so failures add up: each failed read here adds one and a good read
     * resets to 0; at 3 isChipForbidden becomes true.
     */
    private final FallbackHelper fallbackHelper;
    private final byte[] amount;
    private final byte[] cashbackAmount;
    private final EmvParamDataExternal emvParams;

    public ContactReadCardStrategy(GetCardCallback callback, ApiProvider apiProvider, HelperProvider helperProvider, ReadCardStatus readCardStatus,
                                   boolean pinpad, byte[] ksn, FallbackHelper fallbackHelper, byte[] amount, byte[] cashbackAmount,
                                   EmvParamDataExternal emvParams) {
        super(callback, apiProvider, helperProvider, readCardStatus, pinpad, ksn);
        this.fallbackHelper = fallbackHelper;
        this.amount = amount;
        this.cashbackAmount = cashbackAmount;
        this.emvParams = emvParams;
    }

    @Override
    public void start() {
        if (helperProvider.getContactHelper().readCard(emvParams, amount, cashbackAmount) != EmvCodes.EMV_OK.getCode()) {
            // E.g. a count of 2 becomes 3, and from then on isChipForbidden is true, so the
            // magnetic strategy accepts a swipe of this chip card.
            fallbackHelper.updateCounter(fallbackHelper.getIncorrectChipCounter() + 1);
            // The kernel's own code is replaced, so callers see one code for every chip failure.
            fail(EmvCodes.EMV_CHIP_READ_ERROR.getCode(), "ChipReadError", CardInteractionType.EMV);
            return;
        }
        // Reset before success so a later swipe of a chip card is refused again until three new
        // failures are counted.
        fallbackHelper.updateCounter(0);
        // The contact read has no UID, so null is passed and the result's UID is null.
        success(emvResult(CardInteractionType.EMV,
                helperProvider.getGetTlvHelper().getTags(CardInteractionType.EMV, GetTlvHelper.TransactionTags), null));
    }
}
