/*
 * Used when detection ends without a card: start() at once reports the stored code and description
 * through fail, which gives the error signal and tells the callback, with no interaction type and
 * no KSN.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading;

import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

/**
 * Detection ended without a card (timeout, cancel, failure): reports the code.
 */
public class ErrorDetectCardStrategy extends AbstractReadCardStrategy {
    /**
     * Must be non-null when start runs, because fail takes an int and the value is unboxed there.
     */
    private final Integer code;
    private final String description;

    public ErrorDetectCardStrategy(GetCardCallback callback, ApiProvider apiProvider, HelperProvider helperProvider,
                                   ReadCardStatus readCardStatus, boolean pinpad, Integer code, String description) {
        super(callback, apiProvider, helperProvider, readCardStatus, pinpad, null);
        this.code = code;
        this.description = description;
    }

    @Override
    public void start() {
        fail(code, description, null);
    }
}
