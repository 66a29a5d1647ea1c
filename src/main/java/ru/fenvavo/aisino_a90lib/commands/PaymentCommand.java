/*
 * Runs after a card read to settle the cardholder verification method and gather what the online
 * request needs. The CVM name comes from the contact kernel's numeric code, is fixed to Signature
 * for a swipe, or is the contactless helper's CVM enum name. A contact card that asks for an
 * offline PIN gets it entered straight away. Then the caller's flag or an OnlinePin CVM starts
 * online PIN entry on the PED, and the PIN block goes into the result. A failed PIN step ends the
 * command through error and skips everything after it.
 */
package ru.fenvavo.aisino_a90lib.commands;

import java.util.Collections;
import java.util.Map;

import ru.fenvavo.aisino_a90lib.commands.data.PaymentCommandData;
import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.helper.encryption.AbstractResultWithError;
import ru.fenvavo.aisino_a90lib.helper.encryption.ErrorWithCodeAndMessage;
import ru.fenvavo.aisino_a90lib.transaction.GetTlvHelper;
import ru.fenvavo.aisino_common.command.results.CommandResult;
import ru.fenvavo.aisino_common.command.results.PaymentCommandResultData;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.errors.ErrorType;
import ru.fenvavo.aisino_common.handlers.PaymentCallbackHandler;

/**
 * Verifies the cardholder of the card just read and gathers the online request's data: a chip
 * card's CVM may ask for its offline PIN (on the pinpad when the card was read with one); an
 * online PIN (the card's CVM, or required by the caller) is taken on the PED.
 */
public class PaymentCommand extends BaseCommand<PaymentCallbackHandler, CommandError, PaymentCommandResultData, PaymentCommandData> {
    /**
     * This is indexed by the contact kernel's CVM code: 0 gives NoCvm and 3 gives OfflinePin,
     * while 4 or more gives "Na".
     */
    private static final String[] ContactCvms = {"NoCvm", "Signature", "OnlinePin", "OfflinePin"};
    /**
     * Online PIN entry starts only when the CVM string equals this exactly, whether it came from
     * ContactCvms or from the contactless CVM's enum name.
     */
    private static final String OnlinePin = "OnlinePin";

    private final HelperProvider helperProvider;
    /**
     * This comes from the controller's last readCard call when the command is built. It decides
     * where the offline PIN is typed.
     */
    private final boolean pinpad;

    public PaymentCommand(PaymentCallbackHandler callbackReceiver, PaymentCommandData data, ApiProvider apiProvider, HelperProvider helperProvider,
                          boolean pinpad) {
        super(callbackReceiver, data, apiProvider);
        this.helperProvider = helperProvider;
        this.pinpad = pinpad;
    }

    @Override
    public void execute(InvokerCallback invokerCallback) {
        super.execute(invokerCallback);
        CardInteractionType type = data.getCardInteractionType();
        String cvm;
        if (type == CardInteractionType.EMV) {
            int code = helperProvider.getContactHelper().getCvm();
            cvm = code < ContactCvms.length ? ContactCvms[code] : "Na";
            if (code == 3) {
                // Tag 9F17 holds the PIN tries left as hex, e.g. "03" parses to 3; a missing tag
                // passes 0.
                String pinTries = helperProvider.getContactHelper().getTlv("9F17");
                // Any result other than EMV_OK ends the command with that code and
                // "OfflinePinFailed", and no online PIN or tags follow.
                int result = apiProvider.getEnterOfflinePinHelper().enterPin(data.getEmvCallback(), data.getCurrencyAmount(), 0,
                        pinTries == null ? 0 : Integer.parseInt(pinTries, 16), data.getPan(), data.getPinTimeout(), true, pinpad,
                        data.getEmvCallback(), null);
                if (result != EmvCodes.EMV_OK.getCode()) {
                    error(result, "OfflinePinFailed");
                    return;
                }
            }
        } else if (type == CardInteractionType.MAGNETIC_STRIPE) {
            // A swipe has no kernel CVM, so it counts as Signature unless the caller requires an
            // online PIN below.
            cvm = "Signature";
        } else {
            cvm = helperProvider.getContactlessHelper().getCvm().name();
        }
        String pinBlock = null;
        // The caller's flag forces PIN entry even for NoCvm or Signature, and the reported CVM
        // then becomes OnlinePin.
        if (data.isRequiredOnlinePin() || OnlinePin.equals(cvm)) {
            // The handler is told that PED entry starts before the PIN entry call is made.
            data.getEmvCallback().onPinpadPinEnterStarted();
            AbstractResultWithError<String, ErrorWithCodeAndMessage> pin = apiProvider.getEnterPinHelper().enterOnlinePin(data.getPan(), data.getPinTimeout());
            // A null result means failure, and the helper's own code and message are passed on.
            if (pin.getResult() == null) {
                error(pin.getError().getCode(), pin.getError().getMessage());
                return;
            }
            pinBlock = pin.getResult();
            cvm = OnlinePin;
        }
        // A swipe has no kernel TLV data, so its result carries an empty map.
        Map<String, String> tags = type == CardInteractionType.MAGNETIC_STRIPE
                ? Collections.<String, String>emptyMap()
                : helperProvider.getGetTlvHelper().getTags(type, GetTlvHelper.TransactionTags);
        onResult(new CommandResult<>(new PaymentCommandResultData(cvm, pinBlock, tags), null));
    }

    /**
     * Builds a PAYMENT CommandError with no result data; each caller returns right after calling
     * it.
     */
    private void error(int code, String message) {
        onResult(new CommandResult<>(null, new CommandError(String.valueOf(code), message, ErrorType.PAYMENT.getCode())));
    }

    @Override
    protected void onSuccess(PaymentCommandResultData resultData) {
        super.onSuccess(resultData);
        callbackReceiver.onPaymentProcessed(resultData);
    }
}
