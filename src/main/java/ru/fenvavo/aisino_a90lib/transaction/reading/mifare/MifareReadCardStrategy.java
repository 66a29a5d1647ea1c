/*
 * Completes a read for a Mifare card found by detection: start reports success at once, without
 * talking to the card again.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading.mifare;

import java.util.Collections;

import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.reading.AbstractReadCardStrategy;
import ru.fenvavo.aisino_a90lib.transaction.reading.DetectCardDataHolder;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardCallback;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

/**
 * A Mifare card holds no payment data: the read gives its UID only.
 */
public class MifareReadCardStrategy extends AbstractReadCardStrategy {
    private final DetectCardDataHolder.DetectResult detectResult;

    public MifareReadCardStrategy(GetCardCallback callback, ApiProvider apiProvider, HelperProvider helperProvider, ReadCardStatus readCardStatus,
                                  boolean pinpad, byte[] ksn, DetectCardDataHolder.DetectResult detectResult) {
        super(callback, apiProvider, helperProvider, readCardStatus, pinpad, ksn);
        this.detectResult = detectResult;
    }

    @Override
    public void start() {
        // With an empty map emvResult gives a null PAN, track 2 and expiry, and the interaction
        // type is null; only the UID, as hex, and the KSN carry data.
        success(emvResult(null, Collections.<String, String>emptyMap(), detectResult.getUid()));
    }
}
