/*
 * Asks the cardholder for an offline PIN, either on an external pinpad or through the device's PED
 * with a customised on-screen keyboard. enterPin builds the bypass bytes and a prompt reflecting
 * the remaining tries, then branches. The PED branch first asks the caller, through the virtual
 * keyboard callback, for extra keyboard settings and waits for them. It then styles the keyboard
 * and only after that calls the PED PIN API.
 */
package ru.fenvavo.aisino_a90lib.helper;

import com.vanstone.trans.api.PedApi;

import ru.fenvavo.aisino_a90lib.DictionaryHolder;
import ru.fenvavo.aisino_a90lib.data.KeyboardCustomizerData;
import ru.fenvavo.aisino_a90lib.enums.KeyboardStyle;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.helper.pinpad.management.PinpadPinHelper;
import ru.fenvavo.aisino_a90lib.keyboard.AdditionalData;
import ru.fenvavo.aisino_a90lib.keyboard.KeyboardCustomizer;
import ru.fenvavo.aisino_a90lib.keyboard.configurator.KeyboardCustomizerDataConfiguratorFactory;
import ru.fenvavo.aisino_a90lib.transaction.CurrencyAmount;
import ru.fenvavo.aisino_a90lib.transaction.ReaderDisplayHelper;
import ru.fenvavo.aisino_a90lib.utils.PinArrayUtils;
import ru.fenvavo.aisino_a90lib.utils.TimeUtils;
import ru.fenvavo.aisino_common.dictionary.MessageAisino;
import ru.fenvavo.aisino_common.handlers.VirtualPinKeyboardCallback;
import ru.fenvavo.aisino_common.utils.SynchronizeUtils;

public class EnterOfflinePinHelper {
    private static String TAG = "AisinoLibrary: ";
    private PedApi pedApi;
    private PinpadPinHelper pinpadPinHelper;
    private ApiProvider apiProvider;

    public EnterOfflinePinHelper(ApiProvider apiProvider) {
        this.pedApi = new PedApi();
        this.apiProvider = apiProvider;
        this.pinpadPinHelper = new PinpadPinHelper(apiProvider.getPinpadDriverClient());
    }

    /**
     * Returns the result code of whichever API is called. A true pinpad flag selects the pinpad.
     * timeout is in milliseconds: the PED path converts it to seconds, while the pinpad gets it
     * unchanged.
     */
    public int enterPin(VirtualPinKeyboardCallback virtualKeyboardEvent, CurrencyAmount amount, int extraWaitCount, int pinTriesLeft, String pan, int timeout, boolean isCalledFromICR, boolean pinpad, EnterPinStatusCallback enterPinStatusCallback,byte[] pinByPass) {
        // The ICR flag and the given bypass bytes together decide the bypass data passed to either
        // path.
        byte[] pinBypassData = PinArrayUtils.managePinBypassByte(isCalledFromICR, pinByPass);
        String message = getPinPromptMessage(extraWaitCount, pinTriesLeft);
        if (pinpad) {
            // Notified before the pinpad request is made; the PED path sends no such notice.
            enterPinStatusCallback.onPinpadPinEnterStarted();
            return pinpadPinHelper.requestOfflinePin(message,ReaderDisplayHelper.formatAmount(amount),timeout,pinBypassData);
        } else {
            return pedStrategy(virtualKeyboardEvent, pan, message, timeout, pinBypassData);
        }
    }

    /**
     * pinTriesLeft values 1 to 4 pick a remaining-attempts prompt. Any other value, including 0 or
     * a negative number, gives the generic offline PIN prompt.
     */
    private String getPinPromptMessage(int extraWaitCount, int pinTriesLeft) {
        String offlinePin;
        switch (pinTriesLeft) {
            case 1:
                offlinePin = DictionaryHolder.getString(MessageAisino.AisinoA90OfflinePinRemain1);
                break;
            case 2:
                offlinePin = DictionaryHolder.getString(MessageAisino.AisinoA90OfflinePinRemain2);
                break;
            case 3:
                offlinePin = DictionaryHolder.getString(MessageAisino.AisinoA90OfflinePinRemain3);
                break;
            case 4:
                offlinePin = DictionaryHolder.getString(MessageAisino.AisinoA90OfflinePinRemain4);
                break;
            default:
                offlinePin = DictionaryHolder.getString(MessageAisino.AisinoA90OfflinePin);
                break;
        }
        return offlinePin;
    }

    private String formAmountHintForPinpad(CurrencyAmount amount) {
        String amountHint = DictionaryHolder.getString(MessageAisino.AisinoPinpadAmountHint);
        String amountString = ReaderDisplayHelper.formatAmount(amount);
        return String.format("%s%s", amountHint, amountString);
    }


    private int pedStrategy(VirtualPinKeyboardCallback virtualKeyboardEvent, String pan, String prompt, int timeout, byte[] pinByPassData) {
        KeyboardStyle keyboardStyle = KeyboardStyle.RED_WHITE;
        // The PED API takes seconds, while the settings wait below gets the raw millisecond value,
        // so the same limit applies to both steps one after the other.
        int timeInSeconds = TimeUtils.convertMilisecInSec(timeout);

        AdditionalData additionalData = getCustomizeData(virtualKeyboardEvent, timeout);
        // With no settings supplied the RED_WHITE default stays; otherwise the style code is read
        // from the VirtualPinPadStyle entry and must be an Integer for the cast.
        if (additionalData != null) {
            keyboardStyle = KeyboardStyle.getByCode((Integer) additionalData.getVirtualKeyboardConfigurationData().get("VirtualPinPadStyle"));
        }
        // The factory and the configurator it returns are called even when additionalData is null.
        KeyboardCustomizerData keyboardCustomizerData = new KeyboardCustomizerDataConfiguratorFactory()
                .createKeyboardCustomizerDataConfigurator(additionalData).configureData(additionalData, pan);
        KeyboardCustomizer keyboardCustomizer = new KeyboardCustomizer();
        keyboardCustomizer.customize(keyboardCustomizerData);
        // Runs after customisation so the PED keyboard uses the chosen settings, and its result
        // code is returned unchanged.
        return PedApi.PEDGetEMVOfflinePin_Api(prompt, pinByPassData, timeInSeconds);
    }

    private AdditionalData getCustomizeData(VirtualPinKeyboardCallback virtualKeyboardEvent, int timeout) {
        // The callback receives this object to supply the settings through; loop then waits for
        // them with the timeout in milliseconds, and a null result is handled by pedStrategy.
        SynchronizeUtils.Synchronization<AdditionalData> synchronization = new SynchronizeUtils.Synchronization<>(timeout, null);
        virtualKeyboardEvent.onRequiredAdditionalVirtualPinKeyboardSettings(synchronization);
        return synchronization.loop();
    }
}
