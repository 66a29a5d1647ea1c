/*
 * Adds to the general transaction and card-status callbacks those that only a transaction on a
 * card reader needs: PIN pad and keyboard events, card data, status and reversal requests,
 * application selection, reconnects and the start of a firmware update. The reconciliation handler
 * extends it without adding anything.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.VirtualKeyboardStyleTypeConv;
import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;

/**
 * Internal handler of a transaction on a card reader.
 */
public interface CardTransactionInternalHandler extends TransactionInternalHandler, CardStatusInternalHandler {

    void onCreatePinPadButtons();

    void onShowPinPadKeyBoard(MessageButtonData messageButtonData);

    void onUpdateElementPin(int countDigit);

    void onCloseKeyboard();

    void onReceiveCardDataForParsing();

    void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isBarcodeScanned);

    void onRequiredHostAddress();

    void onReconnectNeeded();

    void onReconciliationRequired();

    void onSendingStatusRequest();

    /**
     * The status answer's overload, next to the three onResult variants inherited for register,
     * transaction and confirm answers.
     */
    void onResult(StatusOutputData statusOutputData);

    void onReversalRequired(String description, String resultCode);

    void onSendingReversalLastRequest();

    void onActivityUpdateUiThread();

    /**
     * The list given is the set of applications among which one is to be chosen.
     */
    void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds);

    /**
     * Called by the firmware update strategy before it starts downloading.
     */
    void onUpdateStarted();

    void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv styleType);
}
