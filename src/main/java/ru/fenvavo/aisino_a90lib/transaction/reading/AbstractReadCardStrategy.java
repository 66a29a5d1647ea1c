/*
 * Base for the strategies that finish a card read after detection. Each subclass implements
 * start(), does its read, and reports through success or fail. Both first give the device's
 * success or error signal, then pass the data or an Error to the callback together with the read
 * status the strategy was built with. emvResult turns a tag map into the common result: the PAN
 * without trailing F padding, track 2 from tag 57, a four-digit expiry, the tags themselves, and
 * the UID and KSN as upper-case hex.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading;

import java.util.Map;

import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.Error;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

/**
 * Reads the detected card and ends the read through the callback, with the device's signal.
 */
public abstract class AbstractReadCardStrategy {
    protected final GetCardCallback callback;
    protected final ApiProvider apiProvider;
    protected final HelperProvider helperProvider;
    protected final ReadCardStatus readCardStatus;
    protected final boolean pinpad;
    /**
     * Key serial number; it is copied as upper-case hex into the results built by the strategies,
     * and null leaves that field null.
     */
    protected final byte[] ksn;

    protected AbstractReadCardStrategy(GetCardCallback callback, ApiProvider apiProvider, HelperProvider helperProvider,
                                       ReadCardStatus readCardStatus, boolean pinpad, byte[] ksn) {
        this.callback = callback;
        this.apiProvider = apiProvider;
        this.helperProvider = helperProvider;
        this.readCardStatus = readCardStatus;
        this.pinpad = pinpad;
        this.ksn = ksn;
    }

    public abstract void start();

    protected void success(ReadCardCommandResultData resultData) {
        apiProvider.getDeviceSignalHelper().successCardReading();
        callback.onCardRead(resultData, readCardStatus);
    }

    protected void fail(int code, String message, CardInteractionType cardInteractionType) {
        apiProvider.getDeviceSignalHelper().error();
        // The code is stored as decimal text and its description is looked up in EmvCodes by the
        // same numeric code; a null interaction type is passed on as is.
        callback.onCardReadError(new Error(String.valueOf(code), EmvCodes.getByCode(code).getDescription(), message), readCardStatus, cardInteractionType);
    }

    /**
     * A chip's data: PAN (5A without padding), track 2 (57), expiry YYMM (5F24), all its tags.
     */
    protected ReadCardCommandResultData emvResult(CardInteractionType cardInteractionType, Map<String, String> tags, byte[] uid) {
        String pan = tags.get("5A");
        // Tag 5F24 holds YYMMDD, so keeping the first four characters gives YYMM, e.g. "251231"
        // becomes "2512".
        String expiry = tags.get("5F24");
        // A padded PAN such as "4111111111111111F" loses its trailing F; chip reads carry no
        // encrypted track, so that argument is null.
        return new ReadCardCommandResultData(cardInteractionType, pan == null ? null : pan.replaceAll("F+$", ""),
                helperProvider.getTrackHelper().track2FromTag57(tags.get("57")), expiry == null ? null : expiry.substring(0, 4),
                tags, uid == null ? null : ByteUtils.bytesToHexString(uid), null, ksn == null ? null : ByteUtils.bytesToHexString(ksn));
    }
}
