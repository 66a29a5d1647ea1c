/*
 * Runs the contactless kernel's read for a card already found by detection. A code other than
 * EMV_OK goes to fail unchanged, with the CONTACTLESS_EMV type. EMV_OK leads to success with the
 * transaction tags read from the contactless kernel and the UID captured at detection.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading.contactless;

import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.GetTlvHelper;
import ru.fenvavo.aisino_a90lib.transaction.reading.AbstractReadCardStrategy;
import ru.fenvavo.aisino_a90lib.transaction.reading.DetectCardDataHolder;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardCallback;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

/**
 * Reads the tapped card through the kernel of its application.
 */
public class ContactlessReadCardStrategy extends AbstractReadCardStrategy {
    private final int transactionNumber;
    private final EmvParamDataExternal emvParams;
    /**
     * Only its UID is used, and start reads it after a good read, so it must be non-null by then.
     */
    private final DetectCardDataHolder.DetectResult detectResult;

    public ContactlessReadCardStrategy(GetCardCallback callback, ApiProvider apiProvider, HelperProvider helperProvider, ReadCardStatus readCardStatus,
                                       boolean pinpad, byte[] ksn, int transactionNumber, EmvParamDataExternal emvParams,
                                       DetectCardDataHolder.DetectResult detectResult) {
        super(callback, apiProvider, helperProvider, readCardStatus, pinpad, ksn);
        this.transactionNumber = transactionNumber;
        this.emvParams = emvParams;
        this.detectResult = detectResult;
    }

    @Override
    public void start() {
        // Unlike the contact path, no parameters or amounts are passed here, and a failure adds
        // nothing to any fallback count.
        int result = helperProvider.getContactlessHelper().readCard();
        if (result != EmvCodes.EMV_OK.getCode()) {
            // The kernel's own code is kept, so the callback gets it as text together with the
            // EmvCodes description for that same code.
            fail(result, "ContactlessReadError", CardInteractionType.CONTACTLESS_EMV);
            return;
        }
        // CONTACTLESS_EMV makes GetTlvHelper read every tag from the contactless kernel.
        success(emvResult(CardInteractionType.CONTACTLESS_EMV,
                helperProvider.getGetTlvHelper().getTags(CardInteractionType.CONTACTLESS_EMV, GetTlvHelper.TransactionTags),
                detectResult.getUid()));
    }
}
