/*
 * Extends the general transaction callbacks with those only a card reader run raises: drawing,
 * showing, updating and closing the PIN pad, delivering the card data read or a scanned barcode,
 * asking for a host address, an application choice or a keyboard style, and demanding
 * reconnection, reconciliation or a reversal, which also carries a description and result code.
 */
package ru.fenvavo.mpos.service.handling.transactions;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.VirtualKeyboardStyleTypeConv;
import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;

/**
 * The caller's handler of a transaction on a card reader.
 */
public interface CardTransactionFlowHandler extends TransactionFlowHandler {

    void onCreatePinPadButtons();

    void onShowPinPadKeyBoard(MessageButtonData messageButtonData);

    void onUpdateElementPin(int countDigit);

    void onCloseKeyboard();

    void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isBarcodeScanned);

    void onRequiredHostAddress();

    void onReconnectNeededToProcess();

    void onReconciliationRequired();

    void onReversalRequired(String description, String resultCode);

    void onActivityUpdateUiThread();

    void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds);

    void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv styleType);
}
